/*
 * Stand-in for MPAndroidChart's MPPointF, which no registry serves: a point with float coordinates (the marker offset).
 * Written from the app's callers only.
 */
package com.github.mikephil.charting.utils;

public class MPPointF {

    public float x;
    public float y;

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
