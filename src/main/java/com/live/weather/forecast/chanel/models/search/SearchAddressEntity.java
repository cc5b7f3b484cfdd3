/*
 * Public-field holder for one found place: name, country and coordinates.
 */
package com.live.weather.forecast.chanel.models.search;

public class SearchAddressEntity {
    public String address_name;
    public String country_name;
    public double latitude;
    public double longitude;
}
