/*
 * Chart label formatter that undoes the slice encoding before a value is drawn.
 */
package com.selrora.whsdapp;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Writes a statistics slice's value as whole roubles. StatisticsFragment stores each slice as
 * 20 + roubles * 100, so the value is turned back before it is shown: 320 gives "3".
 */
public class MyValueFormatter implements IValueFormatter {

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        // The division is in float, so Math.round rounds to the nearest whole: 370 gives 3.5,
        // which rounds to 4.
        return String.valueOf(Math.round((value - 20) / 100));
    }
}
