/*
 * Stand-in for MPAndroidChart's chart legend (com.github.mikephil.charting), which no registry
 * serves (see charts.PieChart). The app turns it off; the stand-in chart draws none.
 */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
