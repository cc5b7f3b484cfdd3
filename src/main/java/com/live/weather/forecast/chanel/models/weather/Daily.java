/*
 * Serializable wrapper around the day forecasts; getData returns the stored list itself, not a
 * copy.
 */
package com.live.weather.forecast.chanel.models.weather;

import java.io.Serializable;
import java.util.ArrayList;

public class Daily implements Serializable {
    private ArrayList<DataDay> data;

    public ArrayList<DataDay> getData() {
        return data;
    }
}
