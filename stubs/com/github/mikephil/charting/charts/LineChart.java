/*
 * Stand-in for MPAndroidChart's LineChart, which no registry serves: draws each line data set
 * plainly as a line through its entries, with the fill, circles and values it asks for.
 * Written from the app's callers only.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/**
 * 折线图
 */
public class LineChart extends BarLineChartBase<LineData> {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void computeXRange() {
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (ILineDataSet set : data.getDataSets()) {
            for (Entry e : set.getEntries()) {
                min = Math.min(min, e.getX());
                max = Math.max(max, e.getX());
            }
        }
        xMin = getXAxis().getAxisMinimum() != null ? getXAxis().getAxisMinimum() : min;
        xMax = getXAxis().getAxisMaximum() != null ? getXAxis().getAxisMaximum() : max;
    }

    @Override
    protected void drawData(Canvas canvas) {
        List<ILineDataSet> sets = data.getDataSets();
        for (int s = 0; s < sets.size(); s++) {
            ILineDataSet set = sets.get(s);
            List<Entry> entries = set.getEntries();
            if (entries.isEmpty()) continue;
            Path line = new Path();
            for (int i = 0; i < entries.size(); i++) {
                float x = px(entries.get(i).getX());
                float y = py(entries.get(i).getY());
                if (i == 0) line.moveTo(x, y);
                else line.lineTo(x, y);
            }
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(line);
                // The fill always runs down to the bottom of the content area, whereas the
                // library's default fill reaches only to zero or the axis edge.
                fill.lineTo(px(entries.get(entries.size() - 1).getX()), content.bottom);
                fill.lineTo(px(entries.get(0).getX()), content.bottom);
                fill.close();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getFillColor());
                paint.setAlpha(85);
                canvas.drawPath(fill, paint);
            }
            paint.setStyle(Paint.Style.STROKE);
            // The stroke is always 1dp, where the library's line data sets default to 2.5dp.
            paint.setStrokeWidth(dp(1));
            // Only the first colour is used for the whole line, while the library draws each
            // segment in its own colour when a data set has several.
            paint.setColor(set.getColor(0));
            canvas.drawPath(line, paint);
            paint.setStyle(Paint.Style.FILL);
            for (Entry e : entries) {
                float x = px(e.getX());
                float y = py(e.getY());
                if (set.isDrawCirclesEnabled()) {
                    paint.setColor(set.getCircleColor());
                    canvas.drawCircle(x, y, dp(4), paint);
                    paint.setColor(Color.WHITE);
                    canvas.drawCircle(x, y, dp(2), paint);
                }
                if (set.isDrawValuesEnabled()) drawValue(canvas, set, s, e, x, y);
            }
        }
    }

    /**
     * Selects the nearest point within 20dp among the data sets that allow highlighting.
     */
    @Override
    protected void selectValueAt(float x, float y) {
        highlight = null;
        highlightEntry = null;
        // A tap is matched only within 20dp, far less than the library's 500dp default highlight
        // distance.
        float best = dp(20);
        List<ILineDataSet> sets = data.getDataSets();
        for (int s = 0; s < sets.size(); s++) {
            if (!sets.get(s).isHighlightEnabled()) continue;
            for (Entry e : sets.get(s).getEntries()) {
                float distance = (float) Math.hypot(px(e.getX()) - x, py(e.getY()) - y);
                if (distance <= best) {
                    best = distance;
                    highlight = new Highlight(e.getX(), s);
                    highlightEntry = e;
                }
            }
        }
    }

    @Override
    protected float[] markerPoint() {
        return new float[]{px(highlightEntry.getX()), py(highlightEntry.getY())};
    }
}
