/*
 * Stand-in for MPAndroidChart's BarData, which no registry serves: the data sets of a bar chart, with the bar width and group width.
 * Written from the app's callers only.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

/**
 * 柱状图数据
 */
public class BarData extends ChartData<IBarDataSet> {

    // In x-axis units.
    private float barWidth = 0.85f;

    public BarData(List<IBarDataSet> dataSets) {
        super(dataSets);
    }

    public void setBarWidth(float width) {
        this.barWidth = width;
    }

    public float getBarWidth() {
        return barWidth;
    }

    /**
     * The x-axis width of one group: one bar per data set, each with its bar space, plus the
     * group space.
     */
    public float getGroupWidth(float groupSpace, float barSpace) {
        return getDataSets().size() * (barWidth + barSpace) + groupSpace;
    }
}
