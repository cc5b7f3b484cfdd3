/*
 * Passed to ApiRequest and returned unchanged in both the success and the error callback.
 */
package com.live.weather.forecast.chanel.network;

/**
 * What a request was for; handed back with its answer so one listener can tell answers apart.
 */
public enum RequestType {
    WEATHER_REQUEST,
    WEATHER_REQUEST_HOURLY,
    LOCK_WEATHER,
    NOTIFI_WEATHER,
    NOTIFI_TEMP_WEATHER,
    LOCATION_REQUEST,
    ADDRESS_DETAILS,
    CURRENT_LOCATION_IP
}
