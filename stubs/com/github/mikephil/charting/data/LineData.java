// Stand-in for MPAndroidChart's LineData (chart library not served): the data sets of a chart and their value range.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LineData {

    private final List<ILineDataSet> dataSets;
    private float xMin, xMax, yMin, yMax;

    public LineData(ILineDataSet... dataSets) {
        this(Arrays.asList(dataSets));
    }

    public LineData(List<ILineDataSet> dataSets) {
        this.dataSets = new ArrayList<ILineDataSet>(dataSets);
        b();
    }

    /** getDataSetCount */
    public int d() {
        return dataSets.size();
    }

    /** getDataSetByIndex */
    public ILineDataSet a(int index) {
        return dataSets.get(index);
    }

    /** getDataSets */
    public List<ILineDataSet> i() {
        return dataSets;
    }

    /** notifyDataChanged: works the value range out again from the entries. */
    public void b() {
        xMin = yMin = Float.MAX_VALUE;
        xMax = yMax = -Float.MAX_VALUE;
        for (ILineDataSet set : dataSets) {
            for (Entry entry : ((LineDataSet) set).getValues()) {
                xMin = Math.min(xMin, entry.getX());
                xMax = Math.max(xMax, entry.getX());
                yMin = Math.min(yMin, entry.getY());
                yMax = Math.max(yMax, entry.getY());
            }
        }
    }

    /** setHighlightEnabled: the stand-in chart highlights nothing. */
    public void a(boolean enabled) {
    }

    /** setValueTextColor of every set */
    public void b(int color) {
        for (ILineDataSet set : dataSets) {
            ((LineDataSet) set).d(color);
        }
    }

    /** setValueTextSize of every set */
    public void a(float size) {
        for (ILineDataSet set : dataSets) {
            ((LineDataSet) set).a(size);
        }
    }

    public float getXMin() {
        return xMin;
    }

    public float getXMax() {
        return xMax;
    }

    public float getYMin() {
        return yMin;
    }

    public float getYMax() {
        return yMax;
    }
}
