/*
 * Stand-in for MPAndroidChart's BarLineChartBase, which no registry serves: a plain chart view
 * that keeps the data, axes, legend and marker the app sets and draws them simply (axes and
 * their labels through the axis formatters, the data through the subclass, the legend, and the
 * marker over a tapped value). No zooming, panning or animation.
 * Written from the app's callers only.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 折线图和柱状图的公共部分
 */
public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {

    protected T data;
    /**
     * Handed out but never drawn here, while MPAndroidChart draws an enabled description's text in
     * a corner of the chart.
     */
    private final Description description = new Description();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    /**
     * Never given the chart's size or content area in this stub, unlike MPAndroidChart, where the
     * view port handler tracks them; formatters that receive it get an untouched instance.
     */
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private MarkerView marker;

    private boolean touchEnabled = true;
    private boolean highlightPerTapEnabled = true;
    private boolean doubleTapToZoomEnabled = true;
    private boolean pinchZoomEnabled = false;
    // In dp.
    private float extraRightOffset = 0f;
    private float extraBottomOffset = 0f;

    protected Highlight highlight;
    protected Entry highlightEntry;

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // The plotting area, and the value ranges mapped onto it.
    protected final RectF content = new RectF();
    protected float xMin, xMax, yMin, yMax;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Description getDescription() {
        return description;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public ViewPortHandler getViewPortHandler() {
        return viewPortHandler;
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        this.highlightPerTapEnabled = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        this.doubleTapToZoomEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        this.pinchZoomEnabled = enabled;
    }

    public void setExtraRightOffset(float offset) {
        this.extraRightOffset = offset;
    }

    public void setExtraBottomOffset(float offset) {
        this.extraBottomOffset = offset;
    }

    public void setData(T data) {
        this.data = data;
        highlight = null;
        highlightEntry = null;
        invalidate();
    }

    /**
     * The plain chart does not animate: it redraws at once.
     */
    public void animateX(int durationMillis, Easing.EasingOption easing) {
        invalidate();
    }

    /**
     * The plain chart does not animate: it redraws at once.
     */
    public void animateY(int durationMillis, Easing.EasingOption easing) {
        invalidate();
    }

    /**
     * Sets xMin and xMax from the data, or from the x axis where it has them.
     */
    protected abstract void computeXRange();

    protected abstract void drawData(Canvas canvas);

    /**
     * Sets highlight and highlightEntry to the value at the touched point, or null for none.
     */
    protected abstract void selectValueAt(float x, float y);

    /**
     * The point on screen the marker of highlightEntry points at.
     */
    protected abstract float[] markerPoint();

    /**
     * The x values that get a label.
     */
    protected List<Float> xLabelValues() {
        List<Float> values = new ArrayList<>();
        float step = xAxis.getGranularity() > 0 ? xAxis.getGranularity() : 1f;
        int count = (int) Math.floor((xMax - xMin) / step) + 1;
        if (xAxis.getLabelCount() > 0 && count > xAxis.getLabelCount()) {
            step *= (float) Math.ceil(count / (double) xAxis.getLabelCount());
        }
        float start = (float) Math.ceil(xMin / step) * step;
        if (xAxis.isCenterAxisLabelsEnabled()) start = xMin + step / 2;
        for (float v = start; v <= xMax + 0.0001f; v += step) {
            values.add(v);
        }
        return values;
    }

    protected float px(float x) {
        return content.left + (x - xMin) / (xMax - xMin) * content.width();
    }

    protected float py(float y) {
        return content.bottom - (y - yMin) / (yMax - yMin) * content.height();
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        if (data == null || data.getMaxEntryCount() == 0) {
            paint.setColor(Color.rgb(247, 189, 51));
            paint.setTextSize(dp(12));
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        computeRanges();
        List<Float> yValues = yLabelValues();
        List<Float> xValues = xLabelValues();
        computeContent(yValues, xValues);

        drawGridAndAxisLines(canvas, yValues, xValues);
        drawYLabels(canvas, axisLeft, yValues, true);
        // The right axis reuses the left axis's range and label values here, and its own minimum
        // and maximum are never read; in MPAndroidChart each y axis has its own range.
        drawYLabels(canvas, axisRight, yValues, false);
        drawXLabels(canvas, xValues);
        drawData(canvas);
        drawLegend(canvas);
        if (marker != null && highlightEntry != null) {
            float[] point = markerPoint();
            MPPointF offset = marker.getOffset();
            canvas.save();
            canvas.translate(point[0] + offset.x, point[1] + offset.y);
            marker.draw(canvas);
            canvas.restore();
        }
    }

    private void computeRanges() {
        computeXRange();
        if (xMax <= xMin) {
            xMin -= 0.5f;
            xMax += 0.5f;
        }
        float dataMin = Float.MAX_VALUE;
        float dataMax = -Float.MAX_VALUE;
        for (IDataSet<? extends Entry> set : data.getDataSets()) {
            for (Entry e : set.getEntries()) {
                dataMin = Math.min(dataMin, e.getY());
                dataMax = Math.max(dataMax, e.getY());
            }
        }
        yMin = axisLeft.getAxisMinimum() != null ? axisLeft.getAxisMinimum() : Math.min(0f, dataMin);
        yMax = axisLeft.getAxisMaximum() != null ? axisLeft.getAxisMaximum() : dataMax + (dataMax - yMin) * 0.1f;
        if (yMax <= yMin) yMax = yMin + 1f;
    }

    private List<Float> yLabelValues() {
        List<Float> values = new ArrayList<>();
        int count = Math.max(2, axisLeft.getLabelCount());
        for (int i = 0; i < count; i++) {
            values.add(yMin + i * (yMax - yMin) / (count - 1));
        }
        return values;
    }

    private float textHeight(float textSizeDp) {
        paint.setTextSize(dp(textSizeDp));
        Paint.FontMetrics metrics = paint.getFontMetrics();
        return metrics.descent - metrics.ascent;
    }

    private float maxLabelWidth(AxisBase axis, List<Float> values) {
        paint.setTextSize(dp(axis.getTextSize()));
        float width = 0;
        for (float v : values) {
            width = Math.max(width, paint.measureText(axis.getFormattedLabel(v)));
        }
        return width;
    }

    private boolean legendShown() {
        if (!legend.isEnabled()) return false;
        for (IDataSet<? extends Entry> set : data.getDataSets()) {
            if (set.getLabel() != null && set.getLabel().length() > 0) return true;
        }
        return false;
    }

    private void computeContent(List<Float> yValues, List<Float> xValues) {
        float pad = dp(5);
        float left = pad;
        float right = getWidth() - pad - dp(extraRightOffset);
        if (axisLeft.isEnabled()) left += maxLabelWidth(axisLeft, yValues) + dp(axisLeft.getXOffset());
        if (axisRight.isEnabled()) right -= maxLabelWidth(axisRight, yValues) + dp(axisRight.getXOffset());
        float top = pad + Math.max(textHeight(axisLeft.getTextSize()) / 2, textHeight(data.getValueTextSize()) + dp(4));
        float bottom = getHeight() - pad - dp(extraBottomOffset);
        if (legendShown()) bottom -= textHeight(legend.getTextSize()) + dp(6);
        if (xAxis.isEnabled()) {
            double angle = Math.toRadians(xAxis.getLabelRotationAngle());
            bottom -= dp(4) + textHeight(xAxis.getTextSize()) * Math.abs(Math.cos(angle))
                    + maxLabelWidth(xAxis, xValues) * Math.abs(Math.sin(angle));
        }
        content.set(left, top, Math.max(left + 1, right), Math.max(top + 1, bottom));
    }

    private void drawGridAndAxisLines(Canvas canvas, List<Float> yValues, List<Float> xValues) {
        paint.setStrokeWidth(dp(1) / 2);
        if (axisLeft.isEnabled() && axisLeft.isDrawGridLinesEnabled()) {
            paint.setColor(axisLeft.getGridColor());
            for (float v : yValues) canvas.drawLine(content.left, py(v), content.right, py(v), paint);
        }
        if (xAxis.isEnabled() && xAxis.isDrawGridLinesEnabled()) {
            paint.setColor(xAxis.getGridColor());
            for (float v : xValues) canvas.drawLine(px(v), content.top, px(v), content.bottom, paint);
        }
        paint.setColor(Color.GRAY);
        if (axisLeft.isEnabled() && axisLeft.isDrawAxisLineEnabled()) {
            canvas.drawLine(content.left, content.top, content.left, content.bottom, paint);
        }
        if (axisRight.isEnabled() && axisRight.isDrawAxisLineEnabled()) {
            canvas.drawLine(content.right, content.top, content.right, content.bottom, paint);
        }
        if (xAxis.isEnabled() && xAxis.isDrawAxisLineEnabled()) {
            canvas.drawLine(content.left, content.bottom, content.right, content.bottom, paint);
        }
    }

    private void drawYLabels(Canvas canvas, YAxis axis, List<Float> values, boolean left) {
        if (!axis.isEnabled()) return;
        paint.setColor(axis.getTextColor());
        paint.setTextSize(dp(axis.getTextSize()));
        paint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        float x = left ? content.left - dp(axis.getXOffset()) : content.right + dp(axis.getXOffset());
        float centre = textHeight(axis.getTextSize()) / 2 - paint.getFontMetrics().descent;
        for (float v : values) {
            canvas.drawText(axis.getFormattedLabel(v), x, py(v) + centre, paint);
        }
    }

    private void drawXLabels(Canvas canvas, List<Float> values) {
        if (!xAxis.isEnabled()) return;
        float angle = xAxis.getLabelRotationAngle();
        paint.setColor(xAxis.getTextColor());
        paint.setTextSize(dp(xAxis.getTextSize()));
        // Rotated labels hang from their anchor, away from the plotting area.
        paint.setTextAlign(angle < 0 ? Paint.Align.RIGHT : angle > 0 ? Paint.Align.LEFT : Paint.Align.CENTER);
        float baseline = content.bottom + dp(4) - paint.getFontMetrics().ascent;
        for (float v : values) {
            if (v < xMin - 0.0001f || v > xMax + 0.0001f) continue;
            float x = px(v);
            canvas.save();
            canvas.rotate(angle, x, content.bottom + dp(4));
            canvas.drawText(xAxis.getFormattedLabel(v), x, baseline, paint);
            canvas.restore();
        }
    }

    /**
     * Draws the value text of an entry above its point, through the data's value formatter.
     */
    protected void drawValue(Canvas canvas, IDataSet<? extends Entry> set, int setIndex, Entry entry, float x, float y) {
        IValueFormatter formatter = data.getValueFormatter();
        String text = formatter != null
                ? formatter.getFormattedValue(entry.getY(), entry, setIndex, viewPortHandler)
                : String.valueOf(entry.getY());
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(set.getValueTextColor());
        paint.setTextSize(dp(data.getValueTextSize()));
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text, x, y - dp(4), paint);
    }

    private void drawLegend(Canvas canvas) {
        if (!legendShown()) return;
        float formSize = dp(8);
        float space = dp(6);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(dp(legend.getTextSize()));
        paint.setTextAlign(Paint.Align.LEFT);
        List<IDataSet<? extends Entry>> sets = new ArrayList<>();
        float width = 0;
        for (IDataSet<? extends Entry> set : data.getDataSets()) {
            if (set.getLabel() == null || set.getLabel().length() == 0) continue;
            sets.add(set);
            width += formSize + space / 2 + paint.measureText(set.getLabel()) + space * 2;
        }
        // Any alignment other than CENTER puts the legend at the left edge here, so RIGHT also
        // lands on the left, while MPAndroidChart places a right-aligned legend at the right edge.
        // Vertical alignment and orientation are ignored: the legend is always one row at the
        // bottom.
        float x = legend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.CENTER
                ? (getWidth() - width) / 2 : dp(5);
        float baseline = getHeight() - dp(5) - dp(extraBottomOffset) - paint.getFontMetrics().descent;
        float formTop = baseline - (paint.getFontMetrics().descent - paint.getFontMetrics().ascent) / 2 - formSize / 2;
        for (IDataSet<? extends Entry> set : sets) {
            paint.setColor(set.getColor(0));
            canvas.drawRect(x, formTop, x + formSize, formTop + formSize, paint);
            x += formSize + space / 2;
            paint.setColor(legend.getTextColor());
            canvas.drawText(set.getLabel(), x, baseline, paint);
            x += paint.measureText(set.getLabel()) + space * 2;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = super.onTouchEvent(event);
        if (!touchEnabled) return handled;
        if (event.getActionMasked() == MotionEvent.ACTION_UP && highlightPerTapEnabled && data != null) {
            Highlight before = highlight;
            selectValueAt(event.getX(), event.getY());
            // A second tap on the highlighted value clears it.
            if (before != null && highlight != null && before.getX() == highlight.getX()
                    && before.getDataSetIndex() == highlight.getDataSetIndex()) {
                highlight = null;
                highlightEntry = null;
            }
            if (marker != null && highlightEntry != null) marker.refreshContent(highlightEntry, highlight);
            invalidate();
        }
        return true;
    }
}
