// Stand-in for MPAndroidChart's Entry under its obfuscated name d.i (chart library not served).
package com.github.mikephil.charting.d;

import com.github.mikephil.charting.data.Entry;

public class i extends Entry {

    /** The data object rides along with a point; the stand-in chart has no use for it. */
    public i(float x, float y, Object data) {
        super(x, y);
    }
}
