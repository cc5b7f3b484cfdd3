// Stand-in for MPAndroidChart's XAxis under its obfuscated name c.h (chart library not served); components.XAxis is the same object.
package com.github.mikephil.charting.c;

public class h extends com.github.mikephil.charting.components.AxisBase {

    /** XAxisPosition */
    public enum a_2 { BOTTOM }

    /** setDrawLabels */
    public void c(boolean drawLabels) {
    }

    /** setAvoidFirstLastClipping */
    public void f(boolean avoid) {
    }

    /** setPosition */
    public void a(a_2 position) {
    }
}
