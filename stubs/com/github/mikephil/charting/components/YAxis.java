/*
 * Stand-in for MPAndroidChart's YAxis, which no registry serves: a y axis, its labels drawn outside the chart.
 * Written from the app's callers only.
 */
package com.github.mikephil.charting.components;

/**
 * Y轴
 */
public class YAxis extends AxisBase {

    public enum YAxisLabelPosition {
        /**
         * The library also has INSIDE_CHART.
         */
        OUTSIDE_CHART
    }

    private YAxisLabelPosition position = YAxisLabelPosition.OUTSIDE_CHART;

    public void setPosition(YAxisLabelPosition position) {
        this.position = position;
    }
}
