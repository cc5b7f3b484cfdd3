/*
 * Serializable wrapper around the hour forecasts; getData returns the stored list itself.
 */
package com.live.weather.forecast.chanel.models.weather;

import java.io.Serializable;
import java.util.ArrayList;

public class Hourly implements Serializable {
    private ArrayList<DataHour> data;

    public ArrayList<DataHour> getData() {
        return data;
    }
}
