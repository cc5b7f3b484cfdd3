/*
 * Serializable, read-only forecast of one day, with getters only. The two temperatures bound the
 * day's range, and precipProbability is a fraction of 1.
 */
package com.live.weather.forecast.chanel.models.weather;

import java.io.Serializable;

/**
 * The forecast for one day: time is the day's local midnight, sunrise and sunset in epoch seconds.
 */
public class DataDay implements Serializable {
    /**
     * Like sunriseTime and sunsetTime, in seconds; multiply by 1000 for Java millisecond times.
     */
    private long time;
    private String icon;
    private long sunriseTime;
    private long sunsetTime;
    /**
     * Together with temperatureMax gives the day's range, e.g. 50 and 68 °F span 18 degrees.
     */
    private double temperatureMin;
    private double temperatureMax;
    private double pressure;
    private double precipProbability;
    private String precipType;

    public long getTime() {
        return time;
    }

    public String getIcon() {
        return icon;
    }

    public long getSunriseTime() {
        return sunriseTime;
    }

    public long getSunsetTime() {
        return sunsetTime;
    }

    public double getTemperatureMin() {
        return temperatureMin;
    }

    public double getTemperatureMax() {
        return temperatureMax;
    }

    public double getPressure() {
        return pressure;
    }

    public double getPrecipProbability() {
        return precipProbability;
    }

    public String getPrecipType() {
        return precipType;
    }
}
