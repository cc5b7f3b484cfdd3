/*
 * Public-field holder for one listed city: its name, country and coordinates.
 */
package com.live.weather.forecast.chanel.models;

/**
 * A well-known city offered by the place search before the server is asked.
 */
public class FamousCity {
    public String city_name;
    public String country_name;
    public double latitude;
    public double longitude;
}
