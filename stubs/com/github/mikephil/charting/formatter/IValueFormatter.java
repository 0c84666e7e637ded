/*
 * Stand-in for MPAndroidChart's IValueFormatter, which no registry serves: formats the values drawn on the data points.
 * Written from the app's callers only.
 */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ViewPortHandler;

public interface IValueFormatter {

    String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler);
}
