// Stand-in for MPAndroidChart's AxisBase under its obfuscated name c.a_2 (chart library not served).
// The stand-in chart draws no axis lines, grid or labels; only the axis range is used.
package com.github.mikephil.charting.c;

import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.e.d;

public abstract class a_2 extends ComponentBase {

    /** setDrawGridLines */
    public void a(boolean drawGridLines) {
    }

    /** setDrawAxisLine */
    public void b(boolean drawAxisLine) {
    }

    /** setGranularityEnabled */
    public void d(boolean granularityEnabled) {
    }

    /** setGranularity */
    public void a(float granularity) {
    }

    /** setValueFormatter: labels the axis, which the stand-in chart does not draw. */
    public void a(d formatter) {
    }
}
