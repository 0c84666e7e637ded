/*
 * Stand-in for MPAndroidChart's AxisBase, which no registry serves: the settings of an axis: lines, grid, labels, range and label formatter.
 * Written from the app's callers only.
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/**
 * 坐标轴公共设置
 */
public abstract class AxisBase extends ComponentBase {

    private boolean drawGridLines = true;
    private int gridColor = Color.GRAY;
    private boolean drawAxisLine = true;
    private float granularity = 1f;
    private int labelCount = 6;
    private boolean forceLabels = false;
    private boolean centerAxisLabels = false;
    private IAxisValueFormatter valueFormatter;
    private Float axisMinimum;
    private Float axisMaximum;

    public void setDrawGridLines(boolean enabled) {
        this.drawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setGridColor(int color) {
        this.gridColor = color;
    }

    public int getGridColor() {
        return gridColor;
    }

    public void setDrawAxisLine(boolean enabled) {
        this.drawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return drawAxisLine;
    }

    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    public float getGranularity() {
        return granularity;
    }

    public void setLabelCount(int count) {
        this.labelCount = count;
    }

    public void setLabelCount(int count, boolean force) {
        this.labelCount = count;
        this.forceLabels = force;
    }

    public int getLabelCount() {
        return labelCount;
    }

    public void setCenterAxisLabels(boolean enabled) {
        this.centerAxisLabels = enabled;
    }

    public boolean isCenterAxisLabelsEnabled() {
        return centerAxisLabels;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        this.valueFormatter = formatter;
    }

    /**
     * The label for value, through the formatter when one is set.
     */
    public String getFormattedLabel(float value) {
        if (valueFormatter != null) return valueFormatter.getFormattedValue(value, this);
        // Without a formatter, whole values print with no decimals and others as Float's own
        // string, unlike the library's default formatter, which rounds to a computed number of
        // decimals.
        return value == (int) value ? String.valueOf((int) value) : String.valueOf(value);
    }

    public void setAxisMinimum(float min) {
        this.axisMinimum = min;
    }

    /**
     * The minimum set with setAxisMinimum, or null.
     */
    public Float getAxisMinimum() {
        // Null until set, whereas the library's getAxisMinimum returns a float that always holds
        // the computed range.
        return axisMinimum;
    }

    public void setAxisMaximum(float max) {
        this.axisMaximum = max;
    }

    /**
     * The maximum set with setAxisMaximum, or null.
     */
    public Float getAxisMaximum() {
        return axisMaximum;
    }
}
