// Stand-in for MPAndroidChart's YAxis (chart library not served).
// Its minimum and maximum, when set, are the range the stand-in chart draws its lines in. MPAndroidChart keeps the
// range setters on AxisBase; only the y axes use them here.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    public enum AxisDependency { LEFT }

    protected boolean customMin;
    protected boolean customMax;
    protected float axisMin;
    protected float axisMax;

    public void setAxisMinimum(float min) {
        customMin = true;
        axisMin = min;
    }

    public void setAxisMaximum(float max) {
        customMax = true;
        axisMax = max;
    }

    /** The older, deprecated name of setAxisMaximum. */
    public void setAxisMaxValue(float max) {
        setAxisMaximum(max);
    }

    public void setDrawZeroLine(boolean drawZeroLine) {
    }

    /**
     * Takes the data minimum as a fallback; MPAndroidChart's getAxisMinimum takes no argument and
     * returns its calculated minimum.
     */
    public float getAxisMinimum(float dataMin) {
        return customMin ? axisMin : dataMin;
    }

    public float getAxisMaximum(float dataMax) {
        return customMax ? axisMax : dataMax;
    }
}
