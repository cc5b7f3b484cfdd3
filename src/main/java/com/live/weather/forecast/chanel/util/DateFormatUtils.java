/*
 * Formats epoch milliseconds for a place with a fixed offset from UTC: each call builds a new
 * formatter in the device locale with a SimpleTimeZone at that offset, so no daylight-saving rule
 * applies. The day checks compare yyyyMMdd strings of the time and of now, both taken at the same
 * offset.
 */
package com.live.weather.forecast.chanel.util;

import android.content.Context;

import com.weather.forecast.chanel.local.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.SimpleTimeZone;

/**
 * Dates and times of a place, given in epoch milliseconds and shown at the place's offset from
 * UTC (in milliseconds).
 */
public class DateFormatUtils {

    /**
     * A new formatter each call, so none is shared between threads. With offset 3600000 (one hour)
     * and "HH:mm", epoch 0 gives "01:00".
     */
    public static SimpleDateFormat getDateFormat(int offsetMillis, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        format.setTimeZone(new SimpleTimeZone(offsetMillis, "UTC"));
        return format;
    }

    public static String formatTime(long millis, int offsetMillis, String pattern) {
        return getDateFormat(offsetMillis, pattern).format(new Date(millis));
    }

    /**
     * The context is not read; the result equals formatTime with the same pattern.
     */
    public static String formatDate(long millis, int offsetMillis, String pattern, Context context) {
        return formatTime(millis, offsetMillis, pattern);
    }

    /**
     * The full date, e.g. the day an hourly forecast is for.
     */
    public static String formatTime(long millis, int offsetMillis, Context context) {
        DateFormat format = DateFormat.getDateInstance(DateFormat.FULL, Locale.getDefault());
        format.setTimeZone(new SimpleTimeZone(offsetMillis, "UTC"));
        return format.format(new Date(millis));
    }

    public static String formatDayOfWeek(long millis, int offsetMillis, Context context) {
        return formatTime(millis, offsetMillis, "EEEE");
    }

    /**
     * "Today" on the place's current day, else the day of the week.
     */
    public static String formatDate(long millis, int offsetMillis, Context context) {
        // Both sides use the place's offset, so near midnight the label follows the place's day,
        // not the device's.
        if (formatTime(millis, offsetMillis, "yyyyMMdd").equals(formatCurrentTime(offsetMillis, "yyyyMMdd"))) {
            return context.getString(R.string.time_today);
        }
        return formatDayOfWeek(millis, offsetMillis, context);
    }

    public static String formatCurrentTime(int offsetMillis, String pattern) {
        return formatTime(System.currentTimeMillis(), offsetMillis, pattern);
    }
}
