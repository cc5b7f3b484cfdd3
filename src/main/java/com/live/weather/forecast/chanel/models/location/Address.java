/*
 * Serializable place record: a display name, a Geometry holding the coordinates, and two flags
 * that mark the ad placeholder and the device's own location. The two-argument constructor sets no
 * geometry, so getGeometry returns null for entries built with it.
 */
package com.live.weather.forecast.chanel.models.location;

import java.io.Serializable;

/**
 * One geocoding result as the app keeps it: the name shown for a place and its coordinates.
 * Stored as JSON in the preferences and passed in intents.
 */
public class Address implements Serializable {
    private String formatted_address;
    private Geometry geometry;
    // The ad placeholder page of the pager; never comes from the server.
    private boolean adView;
    // Set on the entry that stands for the device's own location.
    public boolean isCurrentAddress;

    /**
     * Leaves every field at its default: null name and geometry, both flags false.
     */
    public Address() {
    }

    public Address(String formattedAddress, boolean isAdView) {
        this.formatted_address = formattedAddress;
        this.adView = isAdView;
    }

    public String getFormatted_address() {
        return formatted_address;
    }

    public void setFormatted_address(String formatted_address) {
        this.formatted_address = formatted_address;
    }

    public Geometry getGeometry() {
        return geometry;
    }

    public void setGeometry(Geometry geometry) {
        this.geometry = geometry;
    }

    public boolean isAdView() {
        return adView;
    }
}
