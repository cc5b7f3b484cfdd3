// Stand-in for MPAndroidChart's XAxis (chart library not served); all members live in its obfuscated twin c.h.
package com.github.mikephil.charting.components;

public class XAxis extends com.github.mikephil.charting.c.h {
}
