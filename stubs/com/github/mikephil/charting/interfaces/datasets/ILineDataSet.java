/*
 * Stand-in for MPAndroidChart's ILineDataSet, which no registry serves: what the line chart reads from a line data set.
 * Written from the app's callers only.
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface ILineDataSet extends IDataSet<Entry> {

    boolean isDrawCirclesEnabled();

    int getCircleColor();

    boolean isDrawFilledEnabled();

    int getFillColor();
}
