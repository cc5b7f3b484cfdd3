/*
 * Read-only holder of an IP lookup result. The country code is a public field. City, country and
 * coordinates are private and reachable only through getters.
 */
package com.live.weather.forecast.chanel.models;

/**
 * Answer of the IP-location server: where the device's network address is.
 */
public class LocationNetwork {
    public String country_code;
    private String city;
    private String country;
    private double latitude;
    private double longitude;

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
