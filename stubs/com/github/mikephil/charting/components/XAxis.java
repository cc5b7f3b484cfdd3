// Stand-in for MPAndroidChart's XAxis (chart library not served); the stand-in chart draws no x axis, so these settings
// are taken and dropped.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    /**
     * MPAndroidChart also offers TOP and others.
     */
    public enum XAxisPosition { BOTTOM }

    public void setAvoidFirstLastClipping(boolean avoid) {
    }

    public void setPosition(XAxisPosition position) {
    }
}
