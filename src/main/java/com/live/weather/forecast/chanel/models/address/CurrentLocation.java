/*
 * Wraps the result list. The list is created empty, so a new instance returns an empty list, not
 * null.
 */
package com.live.weather.forecast.chanel.models.address;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the reverse geocoding of a coordinate, nearest place first.
 */
public class CurrentLocation {
    private List<AddressLocation> results = new ArrayList<AddressLocation>();

    public List<AddressLocation> getResults() {
        return results;
    }
}
