/*
 * Looks up the platform's own status and navigation bar heights by resource name, in pixels.
 */
package com.live.weather.forecast.chanel.util;

import android.content.Context;

/**
 * Sizes of the system bars, read from the platform's dimensions.
 */
public class ScreenUtils {

    private static int getSystemDimension(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "dimen", "android");
        // getIdentifier returns 0 when the platform defines no such dimension, and the height is
        // then taken as 0.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getStatusBarHeight(Context context) {
        return getSystemDimension(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return getSystemDimension(context, "navigation_bar_height");
    }
}
