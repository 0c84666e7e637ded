/*
 * Stand-in for MPAndroidChart's ComponentBase, which no registry serves: the settings every chart component shares.
 * Written from the app's callers only.
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;

/**
 * 图表组件公共设置
 */
public abstract class ComponentBase {

    private boolean enabled = true;
    private int textColor = Color.BLACK;
    // In dp.
    private float textSize = 10f;
    // In dp.
    private float xOffset = 5f;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextSize(float size) {
        // Kept as given in dp, whereas the library clamps the size to 6–24 and stores it in
        // pixels.
        this.textSize = size;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setXOffset(float xOffset) {
        this.xOffset = xOffset;
    }

    public float getXOffset() {
        return xOffset;
    }
}
