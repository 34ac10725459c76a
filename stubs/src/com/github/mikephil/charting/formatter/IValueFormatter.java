/*
 * Stand-in for MPAndroidChart's value formatter (com.github.mikephil.charting, as in 3.0), which
 * no registry serves (see charts.PieChart): the text the chart draws for an entry's value.
 */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ViewPortHandler;

public interface IValueFormatter {

    String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler);
}
