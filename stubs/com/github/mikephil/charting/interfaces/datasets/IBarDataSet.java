/*
 * Stand-in for MPAndroidChart's IBarDataSet, which no registry serves: what the bar chart reads from a bar data set.
 * Written from the app's callers only.
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

public interface IBarDataSet extends IDataSet<BarEntry> {

    int getHighLightColor();
}
