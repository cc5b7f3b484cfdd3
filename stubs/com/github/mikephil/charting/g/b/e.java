// Stand-in for MPAndroidChart's ILineDataSet under its obfuscated name g.b.e (chart library not served).
package com.github.mikephil.charting.g.b;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public interface e extends ILineDataSet {
}
