/*
 * Pairs the searched text, stored in key, with the server's matching places.
 */
package com.live.weather.forecast.chanel.models.search;

import java.util.List;

/**
 * The server's places for one searched text, kept so the same text can be answered locally.
 */
public class SearchAddress {
    public String key;
    public List<SearchAddressEntity> results;
}
