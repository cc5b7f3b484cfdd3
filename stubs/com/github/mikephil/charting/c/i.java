// Stand-in for MPAndroidChart's YAxis under its obfuscated name c.i (chart library not served); components.YAxis is the same object.
// Its minimum and maximum, when set, are the range the stand-in chart draws its lines in.
package com.github.mikephil.charting.c;

public class i extends com.github.mikephil.charting.components.AxisBase {

    protected boolean customMin;
    protected boolean customMax;
    protected float axisMin;
    protected float axisMax;

    /** setAxisMinimum */
    public void b(float min) {
        customMin = true;
        axisMin = min;
    }

    /** setAxisMaximum */
    public void c(float max) {
        customMax = true;
        axisMax = max;
    }

    /** setAxisMaxValue */
    public void g(float max) {
        c(max);
    }

    /** setDrawZeroLine */
    public void f(boolean drawZeroLine) {
    }

    public float getAxisMinimum(float dataMin) {
        return customMin ? axisMin : dataMin;
    }

    public float getAxisMaximum(float dataMax) {
        return customMax ? axisMax : dataMax;
    }
}
