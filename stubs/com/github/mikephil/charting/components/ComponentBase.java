// Stand-in for MPAndroidChart's ComponentBase (chart library not served).
// The stand-in chart draws no legend, description or axis labels, so these settings are taken and dropped.
package com.github.mikephil.charting.components;

public abstract class ComponentBase {

    public void setEnabled(boolean enabled) {
    }

    public void setTextColor(int color) {
    }

    /** In dp. */
    public void setTextSize(float size) {
    }
}
