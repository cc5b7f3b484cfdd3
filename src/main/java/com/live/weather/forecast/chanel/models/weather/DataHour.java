/*
 * Adds only pressure to the fields inherited from Currently, so each hour also carries every value
 * of a moment.
 */
package com.live.weather.forecast.chanel.models.weather;

/**
 * The forecast for one hour (time in epoch seconds): the fields of a moment, with its pressure.
 */
public class DataHour extends Currently {
    private double pressure;

    public double getPressure() {
        return pressure;
    }
}
