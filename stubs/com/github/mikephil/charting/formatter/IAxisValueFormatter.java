/*
 * Stand-in for MPAndroidChart's IAxisValueFormatter, which no registry serves: formats the axis labels.
 * Written from the app's callers only.
 */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public interface IAxisValueFormatter {

    String getFormattedValue(float value, AxisBase axis);
}
