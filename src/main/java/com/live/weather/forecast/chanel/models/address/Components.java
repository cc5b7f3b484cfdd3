/*
 * Public-field holder for one named address part and its type tags.
 */
package com.live.weather.forecast.chanel.models.address;

import java.util.List;

/**
 * One part of an address (city, region, country) and the kinds it is, e.g. "country".
 */
public class Components {
    public String long_name;
    public List<String> types;
}
