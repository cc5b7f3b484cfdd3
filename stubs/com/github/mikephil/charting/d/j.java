// Stand-in for MPAndroidChart's LineData under its obfuscated name d.j (chart library not served).
package com.github.mikephil.charting.d;

import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.g.b.e;

import java.util.List;

public class j extends LineData {

    public j(List<e> dataSets) {
        super(dataSets);
    }
}
