/*
 * Serializable latitude and longitude pair that never changes: both values are set in the
 * constructor and have only getters.
 */
package com.live.weather.forecast.chanel.models.location;

import java.io.Serializable;

public class Location implements Serializable {
    private double lat;
    private double lng;

    public Location(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
