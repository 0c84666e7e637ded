/*
 * Stand-in for MPAndroidChart's Highlight, which no registry serves: the value a tap selected on the chart.
 * Written from the app's callers only.
 */
package com.github.mikephil.charting.highlight;

/**
 * 选中的值：x值和所在数据集
 */
public class Highlight {

    private final float x;
    private final int dataSetIndex;

    public Highlight(float x, int dataSetIndex) {
        this.x = x;
        this.dataSetIndex = dataSetIndex;
    }

    public float getX() {
        return x;
    }

    public int getDataSetIndex() {
        return dataSetIndex;
    }
}
