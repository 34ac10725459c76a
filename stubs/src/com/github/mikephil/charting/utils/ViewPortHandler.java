/*
 * Stand-in for MPAndroidChart's view port (com.github.mikephil.charting), which no registry serves
 * (see charts.PieChart): the type value formatters are handed. No formatter of the app reads it.
 */
package com.github.mikephil.charting.utils;

/**
 * Empty here, whereas the library's class holds the chart's content bounds and scale.
 */
public class ViewPortHandler {
}
