/*
 * Serializable forecast answer for one place, read through getters. Only addressFormatted and
 * updatedTime can be changed after the object is created. Time zone and offset arrive as text, so
 * offset must be parsed before it is used in arithmetic.
 */
package com.live.weather.forecast.chanel.models.weather;

import java.io.Serializable;

/**
 * The forecast answer for one place: the weather now, hour by hour and day by day, in US units
 * (°F, mph, inches, hPa). offset is the place's hours from UTC. addressFormatted and updatedTime
 * are set by the app when it keeps the answer.
 */
public class WeatherEntity implements Serializable {
    /**
     * Coordinates are kept as the text received, not as doubles.
     */
    private String latitude;
    private String longitude;
    private String timezone;
    /**
     * Text such as "-5" or "5.5"; parse it to a number before shifting times by it.
     */
    private String offset;
    private Currently currently;
    private Hourly hourly;
    private Daily daily;
    private String addressFormatted;
    private long updatedTime;

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getTimezone() {
        return timezone;
    }

    public String getOffset() {
        return offset;
    }

    public Currently getCurrently() {
        return currently;
    }

    public Hourly getHourly() {
        return hourly;
    }

    public Daily getDaily() {
        return daily;
    }

    public String getAddressFormatted() {
        return addressFormatted;
    }

    public void setAddressFormatted(String addressFormatted) {
        this.addressFormatted = addressFormatted;
    }

    public long getUpdatedTime() {
        return updatedTime;
    }

    public void setUpdatedTime(long updatedTime) {
        this.updatedTime = updatedTime;
    }
}
