/*
 * Stand-in for MPAndroidChart's pie entry (com.github.mikephil.charting), which no registry serves
 * (see charts.PieChart): one slice, its value and its label. The app attaches no data object.
 */
package com.github.mikephil.charting.data;

public class PieEntry extends Entry {

    private final String label;

    public PieEntry(float value, String label, Object data) {
        super(value);
        // The data argument is dropped, whereas the library's entry keeps it for getData.
        this.label = label;
    }

    public float getValue() {
        return getY();
    }

    public String getLabel() {
        return label;
    }
}
