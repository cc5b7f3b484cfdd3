// Stand-in for MPAndroidChart's ColorTemplate (chart library not served): the one colour the app takes from it.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {

    public static int getHoloBlue() {
        return Color.rgb(51, 181, 229);
    }
}
