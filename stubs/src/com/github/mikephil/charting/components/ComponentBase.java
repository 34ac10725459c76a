/*
 * Stand-in for MPAndroidChart's chart components (com.github.mikephil.charting), which no registry
 * serves (see charts.PieChart): whether a part of the chart is shown.
 */
package com.github.mikephil.charting.components;

public abstract class ComponentBase {

    /**
     * Nothing reads this flag here, whereas the library's chart skips drawing a disabled
     * component.
     */
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
