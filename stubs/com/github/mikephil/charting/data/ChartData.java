/*
 * Stand-in for MPAndroidChart's ChartData, which no registry serves: the data sets of a chart, with the value text size and formatter.
 * Written from the app's callers only.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * 图表数据
 */
public abstract class ChartData<T extends IDataSet<? extends Entry>> {

    private final List<T> dataSets;
    // In dp.
    private float valueTextSize = 9f;
    private IValueFormatter valueFormatter;

    public ChartData(List<T> dataSets) {
        this.dataSets = dataSets == null ? new ArrayList<T>() : dataSets;
    }

    public List<T> getDataSets() {
        return dataSets;
    }

    public void setValueTextSize(float size) {
        // Kept on the data here, whereas the library passes the size on to each data set and
        // stores nothing itself.
        this.valueTextSize = size;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    public void setValueFormatter(IValueFormatter formatter) {
        this.valueFormatter = formatter;
    }

    public IValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    /**
     * The most entries any one data set has.
     */
    public int getMaxEntryCount() {
        int count = 0;
        for (T set : dataSets) {
            count = Math.max(count, set.getEntries().size());
        }
        return count;
    }
}
