/*
 * Formats the value labels of MPAndroidChart points as a whole number followed by a fixed suffix.
 */
package com.live.weather.forecast.chanel.custom;

import android.content.Context;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * The label drawn over each chart point: the value rounded to a whole number, then the suffix
 * ("%" for the chance of rain).
 */
public class ChartValueFormatter implements IValueFormatter {
    private final String suffix;

    public ChartValueFormatter(Context context, String suffix) {
        this.suffix = suffix;
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        // Math.round on a float rounds halves up: 37.5 with "%" gives "38%", and -2.5 gives "-2".
        return Math.round(value) + suffix;
    }
}
