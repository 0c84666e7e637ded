/*
 * Stand-in for MPAndroidChart's MarkerView, which no registry serves: a view inflated from a layout that the chart draws above the tapped value.
 * Written from the app's callers only.
 */
package com.github.mikephil.charting.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

/**
 * 点击图表时显示的标签
 */
public class MarkerView extends RelativeLayout {

    /**
     * Unlike the library class, this one has no setChartView or getOffsetForDrawingAtPoint, so
     * nothing keeps the marker inside the chart's bounds.
     */
    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        measureAndLayout();
    }

    /**
     * Called with the tapped value before the marker is drawn. Subclasses set their content first
     * and then call this, which sizes the marker to it.
     */
    public void refreshContent(Entry e, Highlight highlight) {
        measureAndLayout();
    }

    /**
     * Where the marker's top left corner goes relative to the value's point.
     */
    public MPPointF getOffset() {
        return new MPPointF(0, 0);
    }

    private void measureAndLayout() {
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        measure(unspecified, unspecified);
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }
}
