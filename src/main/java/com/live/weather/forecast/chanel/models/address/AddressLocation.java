/*
 * One reverse geocoding result: its address parts and a read-only formatted address.
 */
package com.live.weather.forecast.chanel.models.address;

import java.util.ArrayList;

public class AddressLocation {
    public ArrayList<Components> address_components;
    private String formatted_address;

    public String getFormatted_address() {
        return formatted_address;
    }
}
