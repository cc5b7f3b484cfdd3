// Stand-in for MPAndroidChart's ILineDataSet (chart library not served); data.LineDataSet is its one implementation.
package com.github.mikephil.charting.interfaces.datasets;

/**
 * Declares no methods, unlike MPAndroidChart's ILineDataSet.
 */
public interface ILineDataSet {
}
