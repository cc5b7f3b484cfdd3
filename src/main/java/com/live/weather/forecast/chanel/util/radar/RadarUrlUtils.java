/*
 * Builds query text appended to the radar map's address from the user's unit settings,
 * URL-encoding each value.
 */
package com.live.weather.forecast.chanel.util.radar;

import android.content.Context;

import com.live.weather.forecast.chanel.database.PreferenceHelper;

import java.net.URLEncoder;

/**
 * Query parts of the radar map's address: the layer shown and the units its legend uses.
 */
public class RadarUrlUtils {
    private static final String[] WIND_UNITS = {"km/h", "mph", "m/s"};

    public static String buildOverlayParam(String overlay) {
        try {
            // "°C" becomes "%C2%B0C" and "km/h" becomes "km%2Fh"; should encoding fail, the raw
            // text is used.
            return URLEncoder.encode(overlay, "UTF-8");
        } catch (Exception e) {
            return overlay;
        }
    }

    /**
     * The temperature and wind units the settings choose.
     */
    public static String buildExtraParams(Context context, String overlay) {
        // The Fahrenheit setting is kept as text; anything but "true", null included, means °C.
        boolean fahrenheit = Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_FAHRENHEIT_TEMPERATURE", context));
        int windUnit = PreferenceHelper.getIntSPR("key_wind_speed_unit", context, 0);
        return "&metricTemp=" + buildOverlayParam(fahrenheit ? "°F" : "°C")
                + "&metricWind=" + buildOverlayParam(WIND_UNITS[Math.min(windUnit, 2)]);
    }
}
