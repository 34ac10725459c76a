/*
 * Stand-in for MPAndroidChart's pie data set (com.github.mikephil.charting), which no registry
 * serves (see charts.PieChart): the slices and their colours, used in turn from the first.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.utils.MPPointF;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PieDataSet {

    private final List<PieEntry> entries;
    private List<Integer> colors = Collections.singletonList(Color.rgb(140, 234, 255));

    public PieDataSet(List<PieEntry> entries, String label) {
        // The label is dropped here, whereas the library keeps it as the set's label, which its
        // legend shows.
        this.entries = entries == null ? new ArrayList<>() : entries;
    }

    public int getEntryCount() {
        return entries.size();
    }

    public PieEntry getEntryForIndex(int index) {
        return entries.get(index);
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    public int getColor(int index) {
        return colors.get(index % colors.size());
    }

    /** Icons come from entries made with a Drawable, which the app never makes: none is drawn. */
    public void setDrawIcons(boolean enabled) {
    }

    /** See setDrawIcons. */
    public void setIconsOffset(MPPointF offset) {
    }
}
