/*
 * Holds the matching places as Address entries; results stays null until something assigns it.
 */
package com.live.weather.forecast.chanel.models.location;

import java.util.List;

/**
 * Answer of the place search: the places whose names match the searched text.
 */
public class ResultSearch {
    private List<Address> results;

    public List<Address> getResults() {
        return results;
    }
}
