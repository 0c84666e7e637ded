/*
 * Styles an MPAndroidChart LineChart in the same two steps as the bar helper. setupLineChart sets
 * the axes and legend and maps x positions to the label list. fillLineData attaches the data sets,
 * can zoom horizontally by the number of points, and animates. Unlike the bar helper, it attaches
 * no marker, disables the legend and leaves the x range to the library.
 */
package com.cylenex.spkitty.treasure.util;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Matrix;

import com.cylenex.spkitty.treasure.R;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

/**
 * @description 此帮助类可以配置一张折线图表<LineChart>
 */
public class LineChartHelper {
    // 按数据个数计算横向缩放比例
    private static float zoomScale(int count){
        // Same linear factor as for bars: count 30 gives about 4.0, and counts of 7 or fewer give
        // less than 1.
        return count * 0.13333334f;
    }

    /**
     * labels must not be null, because its size is read without a check before the formatter's
     * guard. Returns the same chart for chaining.
     */
    public static LineChart setupLineChart(LineChart chart, Activity activity, final List<String> labels, boolean limitY) {
        chart.getDescription().setEnabled(false);
        chart.setPinchZoom(true);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setTouchEnabled(true);
        chart.setExtraRightOffset(10);
        chart.setExtraBottomOffset(10);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1);//最小间隔值
        // Labels sit on the integer tick positions rather than being centered between ticks.
        xAxis.setCenterAxisLabels(false);
        xAxis.setLabelRotationAngle(-30f);
        xAxis.setTextColor(activity.getResources().getColor(R.color.statics_ValueText_color_hotel));
        xAxis.setDrawAxisLine(true);
        // Passing false lets the library choose the tick positions instead of forcing exactly
        // labels.size() evenly spaced ticks.
        xAxis.setLabelCount(labels.size(), false);

        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                value = value+1;
                // Same index rule as the bar chart: 3.7 maps to index 3, while -0.5 maps to -1 and
                // prints "-1". Any index outside the list prints as the number itself.
                int index = (int)value-1;
                if (labels != null && labels.size() > 0 && index>-1 && labels.size() > index) {
                    return labels.get(index);
                }
                return index + "";
            }
        });

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setDrawAxisLine(true);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setDrawGridLines(false);
        leftAxis.setTextColor(activity.getResources().getColor(R.color.statics_ValueText_color_hotel));
        leftAxis.setTextSize(12);
        leftAxis.setXOffset(15);

        // The Y axis starts at 0 and, with limitY, ends at 6. Six labels are requested but not
        // forced.
        leftAxis.setAxisMinimum(0f);
        if (limitY) {
            leftAxis.setAxisMaximum(6f);
        }
        leftAxis.setLabelCount(6, false);
        //通过类编辑图表的Y轴值
        leftAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Y labels are truncated to whole numbers, so 4.9 shows as "4".
                return (int)value+"";
            }
        });

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawAxisLine(false);
        // The right axis keeps its labels but draws them in white, with no line or grid.
        rightAxis.setTextColor(Color.WHITE);

        Legend l = chart.getLegend();
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setWordWrapEnabled(false);
        l.setDrawInside(false);
        // A size limit above 1 and no word wrap. Because setEnabled(false) follows, the legend is
        // not drawn, so these settings only matter if it is enabled again.
        l.setMaxSizePercent(1.5f);
        l.setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);

        l.setForm(Legend.LegendForm.SQUARE);
        l.setTextSize(12f);
        l.setEnabled(false);
        return chart;
    }

    /**
     * count is used only for the zoom factor; the x range is not set here.
     */
    public static void fillLineData(LineChart chart, List<ILineDataSet> dataSets, boolean needZoom, int count) {
        LineData data = new LineData(dataSets);

        //设置每列上的数字值
        data.setValueTextSize(12);
        data.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                // Prints the entry's raw y value by string concatenation, ignoring the value
                // argument. So 2.0 prints "2.0", unlike the bar labels, which drop trailing zeros.
                return entry.getY()+"";
            }
        });
        chart.setData(data);
        if (needZoom) {
            Matrix matrix = new Matrix();
            matrix.postScale(zoomScale(count), 1f);
            // Only the x direction is scaled; the y scale stays at 1.
            chart.getViewPortHandler().refresh(matrix, chart, false);
        }
        chart.animateY(1000, Easing.EasingOption.Linear);
        chart.animateX(1000, Easing.EasingOption.Linear);
        chart.invalidate();
    }

}
