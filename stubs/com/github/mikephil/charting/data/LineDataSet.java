// Stand-in for MPAndroidChart's LineDataSet (chart library not served).
// The stand-in chart draws a plain line with value labels, so circle, fill, highlight and mode settings are taken and dropped.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.util.ArrayList;
import java.util.List;

public class LineDataSet implements ILineDataSet {

    /**
     * Only LINEAR; MPAndroidChart also has STEPPED, CUBIC_BEZIER and HORIZONTAL_BEZIER.
     */
    public enum Mode { LINEAR }

    private List<Entry> values;
    private int color = ColorTemplate.getHoloBlue();
    private float lineWidth = 1f;
    private boolean drawValues = true;
    private IValueFormatter valueFormatter;
    private int valueTextColor = Color.BLACK;
    private float valueTextSize = 10f;

    /** The label names the set in the legend, which the stand-in chart does not draw. */
    public LineDataSet(List<Entry> values, String label) {
        // Copies the list, so later changes to the caller's list are not seen, and null throws.
        // MPAndroidChart keeps the list itself and treats null as empty.
        this.values = new ArrayList<Entry>(values);
    }

    public List<Entry> getValues() {
        return values;
    }

    public void setValues(List<Entry> values) {
        this.values = new ArrayList<Entry>(values);
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    /** In dp. */
    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setDrawValues(boolean draw) {
        drawValues = draw;
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    public void setValueFormatter(IValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public IValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }

    /** In dp. */
    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    public void setAxisDependency(YAxis.AxisDependency dependency) {
    }

    public void setMode(Mode mode) {
    }

    public void setCircleColor(int color) {
    }

    public void setCircleRadius(float radius) {
    }

    public void setFillAlpha(int alpha) {
    }

    public void setFillColor(int color) {
    }

    public void setFillDrawable(Drawable drawable) {
    }

    public void setHighLightColor(int color) {
    }

    public void setDrawCircleHole(boolean draw) {
    }

    public void setDrawCircles(boolean draw) {
    }

    public void setDrawFilled(boolean filled) {
    }

    public void setHighlightEnabled(boolean enabled) {
    }
}
