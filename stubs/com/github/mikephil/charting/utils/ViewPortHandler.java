// Stand-in for MPAndroidChart's ViewPortHandler (chart library not served): the area of the chart the lines are drawn in.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {

    private final RectF contentRect = new RectF();

    /**
     * Always an empty rect in this stub, since nothing sets it; MPAndroidChart sizes it to the
     * chart's drawing area.
     */
    public RectF getContentRect() {
        return contentRect;
    }
}
