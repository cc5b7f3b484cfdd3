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
        notifyDataChanged();
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    public ILineDataSet getDataSetByIndex(int index) {
        return dataSets.get(index);
    }

    public List<ILineDataSet> getDataSets() {
        return dataSets;
    }

    /** Works the value range out again from the entries. */
    public void notifyDataChanged() {
        xMin = yMin = Float.MAX_VALUE;
        xMax = yMax = -Float.MAX_VALUE;
        for (ILineDataSet set : dataSets) {
            // Casts each set to LineDataSet, so any other ILineDataSet implementation throws
            // ClassCastException here; MPAndroidChart reads the range through the interface.
            for (Entry entry : ((LineDataSet) set).getValues()) {
                xMin = Math.min(xMin, entry.getX());
                xMax = Math.max(xMax, entry.getX());
                yMin = Math.min(yMin, entry.getY());
                yMax = Math.max(yMax, entry.getY());
            }
        }
    }

    /** The stand-in chart highlights nothing. */
    public void setHighlightEnabled(boolean enabled) {
    }

    /** Sets it on every set. */
    public void setValueTextColor(int color) {
        for (ILineDataSet set : dataSets) {
            ((LineDataSet) set).setValueTextColor(color);
        }
    }

    /** Sets it on every set. */
    public void setValueTextSize(float size) {
        for (ILineDataSet set : dataSets) {
            ((LineDataSet) set).setValueTextSize(size);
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
