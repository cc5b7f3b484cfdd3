/*
 * Serializable wrapper around one Location, so coordinates nest as geometry.location.
 */
package com.live.weather.forecast.chanel.models.location;

import java.io.Serializable;

public class Geometry implements Serializable {
    private Location location;

    public Geometry(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }
}
