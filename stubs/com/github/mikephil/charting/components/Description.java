// Stand-in for MPAndroidChart's Description (chart library not served); the stand-in chart draws no description.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
