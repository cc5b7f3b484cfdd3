// Stand-in for MPAndroidChart's LineChart (chart library not served). No renderer is rebuilt: the chart keeps the data
// it is given and draws each set as a plain line with its value labels, in the left axis range; touch, zoom, legend,
// description and axes are not drawn or handled.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;
import java.util.List;

public class LineChart extends View {

    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public LineData getData() {
        return data;
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    /**
     * Only redraws here, while MPAndroidChart's version also recalculates axes, legend and
     * offsets. The range that onDraw uses is LineData's, which LineData.notifyDataChanged
     * refreshes.
     */
    public void notifyDataSetChanged() {
        invalidate();
    }

    public void setTouchEnabled(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setDragDecelerationEnabled(boolean enabled) {
    }

    public void setDragDecelerationFrictionCoef(float coef) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setScaleXEnabled(boolean enabled) {
    }

    public void setScaleYEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    public void setDrawBorders(boolean enabled) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // An empty LineData leaves xMax at −Float.MAX_VALUE, below xMin, so nothing is drawn.
        if (data == null || data.getDataSetCount() == 0 || data.getXMax() < data.getXMin()) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        RectF area = viewPortHandler.getContentRect();
        area.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom());
        float yMin = axisLeft.getAxisMinimum(data.getYMin());
        float yMax = axisLeft.getAxisMaximum(data.getYMax());
        // A single x value gives a span of 0, floored to 1, so all points sit at the left edge.
        // With y from 10 to 30 and no axis limits, a y of 20 lands at mid-height.
        float xSpan = Math.max(data.getXMax() - data.getXMin(), 1f);
        float ySpan = yMax - yMin == 0f ? 1f : yMax - yMin;
        DecimalFormat plain = new DecimalFormat("#.#");
        for (int index = 0; index < data.getDataSetCount(); index++) {
            LineDataSet set = (LineDataSet) data.getDataSetByIndex(index);
            List<Entry> entries = set.getValues();
            linePaint.setColor(set.getColor());
            linePaint.setStrokeWidth(set.getLineWidth() * density);
            textPaint.setColor(set.getValueTextColor());
            textPaint.setTextSize(set.getValueTextSize() * density);
            IValueFormatter formatter = set.getValueFormatter();
            float lastX = 0f, lastY = 0f;
            for (int i = 0; i < entries.size(); i++) {
                Entry entry = entries.get(i);
                float x = area.left + (entry.getX() - data.getXMin()) / xSpan * area.width();
                float y = area.bottom - (entry.getY() - yMin) / ySpan * area.height();
                if (i > 0) {
                    canvas.drawLine(lastX, lastY, x, y, linePaint);
                }
                if (set.isDrawValuesEnabled()) {
                    String label = formatter != null
                            ? formatter.getFormattedValue(entry.getY(), entry, index, viewPortHandler)
                            : plain.format(entry.getY());
                    canvas.drawText(label, x, y - 4 * density, textPaint);
                }
                lastX = x;
                lastY = y;
            }
        }
    }
}
