/*
 * Static helpers that join the server address with fixed paths and query parameters. Coordinates
 * are added in Java's double-to-string form, so 40.0 becomes "40.0" and 0.0001 becomes "1.0E-4".
 */
package com.live.weather.forecast.chanel.network;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Builds the servers' URLs. The servers' address is a setting: the system property
 * "weather.server.url" (e.g. "http://127.0.0.1:8080"), read each time a URL is built.
 */
public class UrlBuilder {

    private static String baseUrl() {
        return System.getProperty("weather.server.url", "http://127.0.0.1:8080");
    }

    /**
     * The forecast for a place; a time (epoch seconds) other than 0 asks for that time's day.
     */
    public static String getWeatherUrl(double lat, double lng, long time) {
        // Example: lat 40.7, lng -74.0 and time 0 give "/forecast/40.7,-74.0"; time 1500000000
        // appends ",1500000000".
        return baseUrl() + "/forecast/" + lat + "," + lng + (time != 0L ? "," + time : "");
    }

    /**
     * The address of a coordinate (reverse geocoding).
     */
    public static String getAddressUrl(double lat, double lng) {
        return baseUrl() + "/geocode/json?latlng=" + lat + "," + lng;
    }

    /**
     * The places whose names match the text.
     */
    public static String getSearchAddressUrl(String query) {
        try {
            // Encodes the text as form data, so "New York" becomes "New+York".
            return baseUrl() + "/geocode/json?address=" + URLEncoder.encode(query, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Where the device's network address is.
     */
    public static String getLocationUrl() {
        return baseUrl() + "/ip/json";
    }
}
