// Stand-in for MPAndroidChart's ColorTemplate under its obfuscated name j.a_2 (chart library not served).
package com.github.mikephil.charting.j;

import android.graphics.Color;

public class a_2 {

    /** getHoloBlue */
    public static int a() {
        return Color.rgb(51, 181, 229);
    }
}
