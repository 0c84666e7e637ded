/*
 * Stand-in for MPAndroidChart's ViewPortHandler, which no registry serves: it keeps the zoom matrix the app sets; the plain chart draws unzoomed.
 * Written from the app's callers only.
 */
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.view.View;

/**
 * 图表视口（缩放矩阵）
 */
public class ViewPortHandler {

    private final Matrix matrixTouch = new Matrix();

    /**
     * Keeps a copy of the matrix and returns it; redraws the chart when invalidate is true.
     */
    public Matrix refresh(Matrix newMatrix, View chart, boolean invalidate) {
        // Kept unclamped here, unlike MPAndroidChart, which first limits scale and translation to
        // the content area.
        matrixTouch.set(newMatrix);
        if (invalidate) chart.invalidate();
        return matrixTouch;
    }
}
