/*
 * Groups pie chart data for one named statistic: entries, colors, transponders and a count, all
 * public and unset until assigned directly.
 */
package com.selrora.whsdapp.model;

import com.github.mikephil.charting.data.PieEntry;

import java.util.List;

public class StatisticsModel {

    public Integer count;
    public List<Integer> colors;
    public List<PieEntry> entries;
    public List<Transponder> transponders;
    public String name;
    public long min;


    public StatisticsModel(String name, long min) {
        this.name = name;
        this.min = min;
    }
}
