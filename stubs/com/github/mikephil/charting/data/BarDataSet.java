/*
 * Stand-in for MPAndroidChart's BarDataSet, which no registry serves: a data set drawn as bars, with a colour for the tapped bar.
 * Written from the app's callers only.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

/**
 * 柱状数据集
 */
public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {

    private int highLightColor = Color.BLACK;

    public BarDataSet(List<BarEntry> entries, String label) {
        super(entries, label);
    }

    public void setHighLightColor(int color) {
        this.highLightColor = color;
    }

    @Override
    public int getHighLightColor() {
        return highLightColor;
    }
}
