/*
 * Stand-in for MPAndroidChart's chart description (com.github.mikephil.charting), which no
 * registry serves (see charts.PieChart). The app turns it off; the stand-in chart draws none.
 */
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
