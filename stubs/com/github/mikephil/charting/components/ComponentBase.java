// Stand-in for MPAndroidChart's ComponentBase (chart library not served); obfuscated setters kept beside the readable ones.
// The stand-in chart draws no legend, description or axis labels, so these settings are taken and dropped.
package com.github.mikephil.charting.components;

public abstract class ComponentBase {

    public void setEnabled(boolean enabled) {
    }

    /** setEnabled */
    public void e(boolean enabled) {
    }

    /** setTextColor */
    public void b(int color) {
    }

    /** setTextSize (dp) */
    public void f(float size) {
    }
}
