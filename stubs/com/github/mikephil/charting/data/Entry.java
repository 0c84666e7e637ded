/*
 * Stand-in for MPAndroidChart's Entry, which no registry serves: one data point (x, y).
 * Written from the app's callers only.
 */
package com.github.mikephil.charting.data;

/**
 * 数据点
 */
public class Entry {

    /**
     * Fixed once built, unlike MPAndroidChart's Entry, which has setX and setY.
     */
    private final float x;
    private final float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
