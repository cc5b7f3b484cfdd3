// Stand-in for MPAndroidChart's ComponentBase (chart library not served); obfuscated setters kept beside the readable ones.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public abstract class ComponentBase {

    protected boolean enabled = true;
    protected int textColor = Color.BLACK;
    protected float textSize = 10f;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** setEnabled */
    public void e(boolean enabled) {
        setEnabled(enabled);
    }

    /** setTextColor */
    public void b(int color) {
        textColor = color;
    }

    /** setTextSize (dp) */
    public void f(float size) {
        textSize = size;
    }
}
