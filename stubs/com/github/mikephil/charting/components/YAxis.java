// Stand-in for MPAndroidChart's YAxis (chart library not served); all members live in its obfuscated twin c.i.
package com.github.mikephil.charting.components;

public class YAxis extends com.github.mikephil.charting.c.i {

    public enum AxisDependency { LEFT }
}
