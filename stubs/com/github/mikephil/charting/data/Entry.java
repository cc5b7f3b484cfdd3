// Stand-in for MPAndroidChart's Entry (chart library not served): one point of a line.
package com.github.mikephil.charting.data;

public class Entry {

    private final float x;
    private final float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /** The data object rides along with a point; the stand-in chart has no use for it. */
    public Entry(float x, float y, Object data) {
        // Dropped here; MPAndroidChart keeps it for getData.
        this(x, y);
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
