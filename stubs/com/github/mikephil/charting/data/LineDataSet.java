// Stand-in for MPAndroidChart's LineDataSet (chart library not served), with the obfuscated setters beside the readable ones.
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
        this.values = new ArrayList<Entry>(values);
    }

    public List<Entry> getValues() {
        return values;
    }

    /** setValues */
    public void a(List<Entry> values) {
        this.values = new ArrayList<Entry>(values);
    }

    /** setColor */
    public void c(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    /** setLineWidth (dp) */
    public void d(float width) {
        lineWidth = width;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    /** setDrawValues */
    public void b(boolean draw) {
        drawValues = draw;
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    public void setValueFormatter(IValueFormatter formatter) {
        valueFormatter = formatter;
    }

    /** setValueFormatter */
    public void a(IValueFormatter formatter) {
        setValueFormatter(formatter);
    }

    public IValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    /** setValueTextColor */
    public void d(int color) {
        valueTextColor = color;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }

    /** setValueTextSize (dp) */
    public void a(float size) {
        valueTextSize = size;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    public void setAxisDependency(YAxis.AxisDependency dependency) {
    }

    public void setMode(Mode mode) {
    }

    /** setCircleColor */
    public void h(int color) {
    }

    /** setCircleRadius */
    public void c(float radius) {
    }

    /** setFillAlpha */
    public void j(int alpha) {
    }

    /** setFillColor */
    public void i(int color) {
    }

    /** setFillDrawable */
    public void a(Drawable drawable) {
    }

    /** setHighLightColor */
    public void a(int color) {
    }

    /** setDrawCircleHole */
    public void e(boolean draw) {
    }

    /** setDrawCircles */
    public void d(boolean draw) {
    }

    /** setDrawFilled */
    public void f(boolean filled) {
    }

    /** setHighlightEnabled */
    public void c(boolean enabled) {
    }
}
