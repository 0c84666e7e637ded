/*
 * Stand-in for MPAndroidChart's IDataSet, which no registry serves: what the chart reads from any data set.
 * Written from the app's callers only.
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

public interface IDataSet<T extends Entry> {

    List<T> getEntries();

    String getLabel();

    /**
     * The colour of the entry at index, the colours repeating in turn.
     */
    int getColor(int index);

    boolean isDrawValuesEnabled();

    int getValueTextColor();

    boolean isHighlightEnabled();
}
