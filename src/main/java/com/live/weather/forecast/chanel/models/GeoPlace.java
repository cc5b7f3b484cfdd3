/*
 * Public-field holder keyed by latitude and longitude text, with two display forms of the place
 * name.
 */
package com.live.weather.forecast.chanel.models;

/**
 * A resolved place name kept for a coordinate (given as "#.####" text), in a long and a short form.
 */
public class GeoPlace {
    public String latitude;
    public String longitude;
    public String full_address_name;
    public String short_address_name;
}
