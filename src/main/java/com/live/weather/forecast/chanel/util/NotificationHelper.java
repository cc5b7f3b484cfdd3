/*
 * Wraps NotificationManagerCompat's check of whether the user has blocked this app's
 * notifications, and picks the small icons for temperature notifications; the code argument is
 * never read, so the icon depends only on the unit.
 */
package com.live.weather.forecast.chanel.util;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

import com.weather.forecast.chanel.local.R;

/**
 * Whether the app may post notifications, and the status-bar icons of the temperature.
 */
public class NotificationHelper {
    private Context context;

    public NotificationHelper(Context context) {
        this.context = context;
    }

    /**
     * False when the user has turned off this app's notifications in system settings.
     */
    public boolean areNotificationsEnabled() {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * The small icon for a °F reading (0..139, below zero as 140 plus its size); one icon serves
     * every °F reading.
     */
    public static int getFahrenheitIcon(int code) {
        return R.drawable.ic_temperature_f;
    }

    /**
     * The small icon for a °C reading (0..60, below zero as 60 plus its size); one icon serves
     * every °C reading.
     */
    public static int getCelsiusIcon(int code) {
        return R.drawable.ic_temperature_c;
    }
}
