/*
 * Stand-in for MPAndroidChart's LineDataSet, which no registry serves: a data set drawn as a line, with circles and a fill if asked.
 * Written from the app's callers only.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/**
 * 折线数据集
 */
public class LineDataSet extends DataSet<Entry> implements ILineDataSet {

    /**
     * Only LINEAR exists here, unlike MPAndroidChart's LineDataSet.Mode, which also has STEPPED,
     * CUBIC_BEZIER and HORIZONTAL_BEZIER.
     */
    public enum Mode {
        LINEAR
    }

    private Mode mode = Mode.LINEAR;
    private boolean drawCircles = true;
    private int circleColor = Color.rgb(140, 234, 255);
    private boolean drawFilled = false;
    private int fillColor = Color.rgb(140, 234, 255);

    public LineDataSet(List<Entry> entries, String label) {
        super(entries, label);
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setDrawCircles(boolean enabled) {
        this.drawCircles = enabled;
    }

    @Override
    public boolean isDrawCirclesEnabled() {
        return drawCircles;
    }

    public void setCircleColor(int color) {
        this.circleColor = color;
    }

    @Override
    public int getCircleColor() {
        return circleColor;
    }

    public void setDrawFilled(boolean enabled) {
        this.drawFilled = enabled;
    }

    @Override
    public boolean isDrawFilledEnabled() {
        return drawFilled;
    }

    public void setFillColor(int color) {
        this.fillColor = color;
    }

    @Override
    public int getFillColor() {
        return fillColor;
    }
}
