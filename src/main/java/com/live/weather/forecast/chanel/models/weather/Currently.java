/*
 * Serializable, read-only record of the conditions at one moment: every field has a getter and
 * none has a setter. DataHour extends this class, so hourly entries carry the same fields.
 */
package com.live.weather.forecast.chanel.models.weather;

import java.io.Serializable;

/**
 * The weather at one moment. time is in epoch seconds; humidity, cloudCover and
 * precipProbability are fractions of 1.
 */
public class Currently implements Serializable {
    /**
     * Seconds, not milliseconds: multiply by 1000 before using it with java.util.Date or Calendar.
     */
    private long time;
    private String summary;
    private String icon;
    /**
     * In the answer's units (°F according to WeatherEntity), so convert before showing Celsius.
     */
    private double temperature;
    private double apparentTemperature;
    private double dewPoint;
    /**
     * A fraction: 0.65 means 65 percent, so multiply by 100 for display.
     */
    private double humidity;
    private double windSpeed;
    private double windBearing;
    private double cloudCover;
    private double precipIntensity;
    private double precipProbability;
    private String precipType;
    // Shown as text as it comes.
    private String uvIndex;

    public long getTime() {
        return time;
    }

    public String getSummary() {
        return summary;
    }

    public String getIcon() {
        return icon;
    }

    public double getTemperature() {
        return temperature;
    }

    public double getApparentTemperature() {
        return apparentTemperature;
    }

    public double getDewPoint() {
        return dewPoint;
    }

    public double getHumidity() {
        return humidity;
    }

    public double getWindSpeed() {
        return windSpeed;
    }

    public double getWindBearing() {
        return windBearing;
    }

    public double getCloudCover() {
        return cloudCover;
    }

    public double getPrecipIntensity() {
        return precipIntensity;
    }

    public double getPrecipProbability() {
        return precipProbability;
    }

    public String getPrecipType() {
        return precipType;
    }

    public String getUvIndex() {
        return uvIndex;
    }
}
