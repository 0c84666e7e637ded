/*
 * Stand-in for MPAndroidChart's LineData, which no registry serves: the data sets of a line chart.
 * Written from the app's callers only.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineData extends ChartData<ILineDataSet> {

    public LineData(List<ILineDataSet> dataSets) {
        super(dataSets);
    }
}
