// Stand-in for MPAndroidChart's IAxisValueFormatter under its obfuscated name e.d (chart library not served).
package com.github.mikephil.charting.e;

import com.github.mikephil.charting.c.a_2;

public interface d {

    /** getFormattedValue */
    String a(float value, a_2 axis);
}
