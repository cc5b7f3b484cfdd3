// Stand-in for MPAndroidChart's AxisBase (chart library not served).
// The stand-in chart draws no axis lines, grid or labels, so these settings are taken and dropped; the range it uses is on YAxis.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public abstract class AxisBase extends ComponentBase {

    public void setDrawGridLines(boolean drawGridLines) {
    }

    public void setDrawAxisLine(boolean drawAxisLine) {
    }

    public void setDrawLabels(boolean drawLabels) {
    }

    public void setGranularityEnabled(boolean granularityEnabled) {
    }

    public void setGranularity(float granularity) {
    }

    /** Labels the axis, which the stand-in chart does not draw. */
    public void setValueFormatter(IAxisValueFormatter formatter) {
    }
}
