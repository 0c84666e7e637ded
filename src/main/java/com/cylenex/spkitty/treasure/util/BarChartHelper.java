/*
 * Styles an MPAndroidChart BarChart and then fills it with grouped bars. setupBarChart sets the
 * axes, legend and marker, and maps each x position to an entry of the label list. fillBarData
 * then attaches the data sets, sets the bar widths and the x-axis range that grouping needs, and
 * can zoom horizontally before animating. The two methods share only the chart they are given.
 */
package com.cylenex.spkitty.treasure.util;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Matrix;

import com.cylenex.spkitty.treasure.R;
import com.cylenex.spkitty.treasure.View.ChartMarkerView;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 此帮助类可以配置一张柱状图表<BarChart>
 */
public class BarChartHelper {
    // 按数据个数计算横向缩放比例
    private static float zoomScale(int count) {
        // The scale grows linearly with the number of x positions. For example, count 15 gives 15
        // × 0.13333334 ≈ 2.0, and counts of 7 or fewer give a factor below 1.
        return count * 0.13333334f;
    }

    /**
     * Returns the same chart it was given, so calls can be chained. labels may be null, in which
     * case the x formatter prints plain indexes.
     */
    public static BarChart setupBarChart(BarChart chart, Activity activity, final List<String> labels, boolean limitY) {
        chart.getDescription().setEnabled(false);

        chart.setHighlightFullBarEnabled(true); //高亮区域
        chart.setHighlightPerTapEnabled(true);  //高亮区域
        chart.setDoubleTapToZoomEnabled(false); //双击缩放图表
        chart.setPinchZoom(true);//设置按比例放缩柱状图
        chart.setMarker(new ChartMarkerView(activity, R.layout.custom_marker_view_layout));//点上图表中对应的图柱

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);

        // Granularity 1 keeps ticks on whole-number positions, which the formatter below turns
        // into list indexes.
        xAxis.setLabelRotationAngle(-20);
        xAxis.setGranularity(1);

        xAxis.setTextColor(activity.getResources().getColor(R.color.statics_ValueText_color_hotel));

        xAxis.setTextSize(12);
        // Guarded because labels is optional; with null, the label count stays at the library
        // default.
        if (labels != null) {
            xAxis.setLabelCount(labels.size());
        }

        xAxis.setCenterAxisLabels(true);//设置标签居中
        //通过类编辑图表的X轴值
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Adding 1 before the int cast and subtracting it after gives a floor for values
                // down to -1. For example, 2.7 becomes 3.7, then 3, then index 2, while -0.5
                // becomes 0.5, then 0, then index -1 instead of 0.
                value = value + 1;
                int index = (int) value - 1;
                if (labels != null && labels.size() > 0 && index > -1 && labels.size() > index) {
                    return labels.get(index);
                }

                // Fallback for null or empty labels and for positions outside the list. For
                // example, value 10 with 5 labels prints "10", and -0.5 prints "-1".
                return index + "";
            }
        });

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setDrawAxisLine(true);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setDrawGridLines(false);
        xAxis.setDrawGridLines(false);

        // The later setTextColor call replaces this black, so the axis text uses the resource
        // color.
        leftAxis.setTextColor(Color.BLACK);
        leftAxis.setTextSize(12);
        leftAxis.setTextColor(activity.getResources().getColor(R.color.statics_ValueText_color_hotel));
        leftAxis.setGridColor(activity.getResources().getColor(R.color.statics_ValueText_color_hotel));
        leftAxis.setXOffset(15);
        // The Y axis always starts at 0. With limitY its top is fixed at 6; otherwise the library
        // derives the top from the data.
        leftAxis.setAxisMinimum(0f);
        if (limitY) {
            leftAxis.setAxisMaximum(6f);
        }
        leftAxis.setLabelCount(6);//设置Y轴值数量
        leftAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Truncates to an int, so a tick value of 2.5 is shown as "2".
                return (int) value + "";
            }
        });

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawAxisLine(false);

        // The right axis stays enabled but draws no line or grid, and its labels are drawn in
        // white.
        rightAxis.setTextColor(Color.WHITE);

        Legend l = chart.getLegend();
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        // The legend may take up to 95% of the chart size and wraps onto further rows when its
        // entries do not fit.
        l.setMaxSizePercent(0.95f);
        l.setYEntrySpace(0f);
        l.setWordWrapEnabled(true);
        l.setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);

        l.setForm(Legend.LegendForm.SQUARE);
        l.setTextSize(12f);
        l.setEnabled(true);
        return chart;
    }

    /**
     * dataSets must not be empty, because its size divides the group width. count is the number of
     * groups and drives both the zoom factor and the x-axis length.
     */
    public static void fillBarData(BarChart chart, ArrayList<IBarDataSet> dataSets, boolean needZoom, int count) {
        float groupSpace = 0.14f;
        float barSpace = 0f;
        // With barSpace 0, each group's bars share 0.86 of a unit; two data sets give 0.43 per
        // bar. Adding groupSpace 0.14 makes each group exactly 1.0 wide.
        float barWidth = (0.86f / dataSets.size()) - barSpace;
        BarData data = new BarData(dataSets);

        data.setValueTextSize(12);

        // specify the width each bar should have
        data.setBarWidth(0.45f);
        // Value labels use NumberFormatter with at most two decimals, so 3.5 prints as "3.5" and
        // 4.0 as "4".
        data.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return NumberFormatter.formatNumber(value, 2) + "";
            }
        });

        chart.setData(data);
        // Scales only the x direction by zoomScale(count); the y scale stays at 1.
        if (needZoom) {
            Matrix matrix = new Matrix();
            matrix.postScale(zoomScale(count), 1f);
            chart.getViewPortHandler().refresh(matrix, chart, false);
        }
        // This width replaces the 0.45 set earlier, so grouped bars use the computed per-set
        // width.
        chart.getBarData().setBarWidth(barWidth);
        chart.getXAxis().setAxisMinimum(0);
        // The x axis spans 0 to groupWidth × count, for example 1.0 × 5 = 5, which leaves exactly
        // one slot per group. groupBars then places the bars from 0, so the range and widths must
        // be set before it.
        chart.getXAxis().setAxisMaximum(chart.getBarData().getGroupWidth(groupSpace, barSpace) * count);
        chart.groupBars(0, groupSpace, barSpace);
        chart.animateY(1000, Easing.EasingOption.Linear);
        chart.animateX(1000, Easing.EasingOption.Linear);
        chart.invalidate();
    }

}
