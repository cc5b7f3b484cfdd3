/*
 * Reads and writes one boolean preference through PreferenceHelper. A missing key reads as true,
 * so the feature starts on.
 */
package com.live.weather.forecast.chanel.news;

import android.content.Context;

import com.live.weather.forecast.chanel.database.PreferenceHelper;

/**
 * Whether the weather news over other apps is on; on until the user turns it down.
 */
public class NewsHelper {
    /**
     * The preference key; changing it loses every user's saved choice.
     */
    private static final String KEY_NEWS_ENABLED = "KEY_NEWS_ENABLED";

    public static boolean isNewsEnabled(Context context) {
        return PreferenceHelper.getBooleanSPR(KEY_NEWS_ENABLED, context, true);
    }

    public static void setNewsEnabled(Context context, boolean enabled) {
        PreferenceHelper.saveBooleanSPR(KEY_NEWS_ENABLED, enabled, context);
    }
}
