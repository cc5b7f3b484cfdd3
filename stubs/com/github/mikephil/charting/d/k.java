// Stand-in for MPAndroidChart's LineDataSet under its obfuscated name d.k (chart library not served).
package com.github.mikephil.charting.d;

import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

public class k extends LineDataSet {

    public k(List<i> values, String label) {
        super(values, label);
    }
}
