/*
 * Stand-in for MPAndroidChart's BarChart, which no registry serves: draws each bar data set
 * plainly as bars in the data set's colours, side by side in groups once groupBars is called,
 * and the tapped bar in its highlight colour. Written from the app's callers only.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * 柱状图
 */
public class BarChart extends BarLineChartBase<BarData> {

    private boolean highlightFullBarEnabled = false;
    private boolean grouped = false;
    private float groupFromX, groupSpace, barSpace;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The flag is stored but never read in this stub, so highlighting is unchanged by it; in
     * MPAndroidChart it makes a tap highlight the whole stacked bar, not one stack entry.
     */
    public void setHighlightFullBarEnabled(boolean enabled) {
        this.highlightFullBarEnabled = enabled;
    }

    public BarData getBarData() {
        return data;
    }

    /**
     * Places the i-th entries of all data sets side by side as group i, starting at fromX: each
     * group is getGroupWidth(groupSpace, barSpace) wide, with half the group space at each side.
     */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        // Only the grouping parameters are kept; each bar's position is worked out when drawing,
        // and the entries' x values stay as they were. MPAndroidChart's groupBars instead rewrites
        // the x value of every entry to its grouped position, so code that reads entry x values
        // after grouping sees different numbers here.
        this.grouped = true;
        this.groupFromX = fromX;
        this.groupSpace = groupSpace;
        this.barSpace = barSpace;
        invalidate();
    }

    private float groupWidth() {
        return data.getGroupWidth(groupSpace, barSpace);
    }

    @Override
    protected void computeXRange() {
        float min;
        float max;
        if (grouped) {
            min = groupFromX;
            max = groupFromX + groupWidth() * data.getMaxEntryCount();
        } else {
            min = Float.MAX_VALUE;
            max = -Float.MAX_VALUE;
            for (IBarDataSet set : data.getDataSets()) {
                for (BarEntry e : set.getEntries()) {
                    min = Math.min(min, e.getX() - data.getBarWidth() / 2);
                    max = Math.max(max, e.getX() + data.getBarWidth() / 2);
                }
            }
        }
        xMin = getXAxis().getAxisMinimum() != null ? getXAxis().getAxisMinimum() : min;
        xMax = getXAxis().getAxisMaximum() != null ? getXAxis().getAxisMaximum() : max;
    }

    /**
     * Grouped, one label at the centre of each group.
     */
    @Override
    protected List<Float> xLabelValues() {
        if (!grouped) return super.xLabelValues();
        List<Float> values = new ArrayList<>();
        for (int i = 0; i < data.getMaxEntryCount(); i++) {
            values.add(groupFromX + i * groupWidth() + groupWidth() / 2);
        }
        return values;
    }

    private RectF barRect(int setIndex, int entryIndex, BarEntry entry) {
        float left;
        if (grouped) {
            left = groupFromX + entryIndex * groupWidth() + groupSpace / 2
                    + setIndex * (data.getBarWidth() + barSpace) + barSpace / 2;
        } else {
            left = entry.getX() - data.getBarWidth() / 2;
        }
        float base = py(Math.max(yMin, Math.min(yMax, 0f)));
        float top = py(entry.getY());
        return new RectF(px(left), Math.min(base, top), px(left + data.getBarWidth()), Math.max(base, top));
    }

    @Override
    protected void drawData(Canvas canvas) {
        List<IBarDataSet> sets = data.getDataSets();
        for (int s = 0; s < sets.size(); s++) {
            IBarDataSet set = sets.get(s);
            List<BarEntry> entries = set.getEntries();
            for (int i = 0; i < entries.size(); i++) {
                BarEntry e = entries.get(i);
                RectF bar = barRect(s, i, e);
                paint.setStyle(Paint.Style.FILL);
                boolean highlighted = highlight != null && highlightEntry == e && highlight.getDataSetIndex() == s;
                paint.setColor(highlighted ? set.getHighLightColor() : set.getColor(i));
                canvas.drawRect(bar, paint);
                if (set.isDrawValuesEnabled()) drawValue(canvas, set, s, e, bar.centerX(), bar.top);
            }
        }
    }

    /**
     * Selects the bar under the touched x, from the data sets that allow highlighting.
     */
    @Override
    protected void selectValueAt(float x, float y) {
        highlight = null;
        highlightEntry = null;
        List<IBarDataSet> sets = data.getDataSets();
        for (int s = 0; s < sets.size(); s++) {
            if (!sets.get(s).isHighlightEnabled()) continue;
            List<BarEntry> entries = sets.get(s).getEntries();
            for (int i = 0; i < entries.size(); i++) {
                RectF bar = barRect(s, i, entries.get(i));
                if (x >= bar.left && x <= bar.right) {
                    highlight = new Highlight(entries.get(i).getX(), s);
                    highlightEntry = entries.get(i);
                    return;
                }
            }
        }
    }

    @Override
    protected float[] markerPoint() {
        List<BarEntry> entries = data.getDataSets().get(highlight.getDataSetIndex()).getEntries();
        RectF bar = barRect(highlight.getDataSetIndex(), entries.indexOf(highlightEntry), (BarEntry) highlightEntry);
        return new float[]{bar.centerX(), bar.top};
    }
}
