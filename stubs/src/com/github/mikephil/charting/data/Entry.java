/*
 * Stand-in for MPAndroidChart's data entry (com.github.mikephil.charting), which no registry
 * serves (see charts.PieChart): one value of a data set.
 */
package com.github.mikephil.charting.data;

public class Entry {

    private final float y;

    /**
     * The library's Entry also holds an x value and takes it here, but this one keeps only y.
     */
    public Entry(float y) {
        this.y = y;
    }

    public float getY() {
        return y;
    }
}
