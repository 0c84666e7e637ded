/*
 * Stand-in for MPAndroidChart's BarEntry, which no registry serves: one bar (x, y).
 * Written from the app's callers only.
 */
package com.github.mikephil.charting.data;

/**
 * 柱状图数据点
 */
public class BarEntry extends Entry {

    public BarEntry(float x, float y) {
        super(x, y);
    }
}
