/*
 * Pages through statistics cards, each showing a name, a donut pie chart and a cost total
 * formatted from a string resource. instantiateItem inflates a page, fills it from the
 * StatisticsModel at that position, adds it to the container and returns the view itself as the
 * page key. isViewFromObject then matches that key by identity, and destroyItem removes it. The
 * list is kept as passed, and a null list counts as zero pages.
 */
package com.selrora.whsdapp.view.adapter.statistics;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.utils.MPPointF;
import com.selrora.whsdapp.MyValueFormatter;
import com.selrora.whsdapp.R;
import com.selrora.whsdapp.model.StatisticsModel;

import java.util.ArrayList;
import java.util.List;

public class StatisticsPagerAdapter extends PagerAdapter {
    private Context mContext;
    private List<StatisticsModel> data;

    public StatisticsPagerAdapter(Context mContext, List<StatisticsModel> data) {
        this.mContext = mContext;
        this.data = data;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // This relies on the pager asking only for positions below getCount.
        StatisticsModel model = data.get(position);

        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_statistics_header, container, false);
        PieChart chart = view.findViewById(R.id.chart);
        TextView month = view.findViewById(R.id.month);
        TextView count = view.findViewById(R.id.count);

        month.setText(model.name);


        chart.getDescription().setEnabled(false);
        chart.setRotationEnabled(false);
        chart.setTouchEnabled(false);
        chart.setEnabled(false);

        chart.setDrawHoleEnabled(true);
        // The hole and the translucent circle take the pager background colour, so only the ring
        // of slices stands out.
        chart.setHoleColor(ContextCompat.getColor(container.getContext(), R.color.colorStatisticsPagerBg));
        chart.setTransparentCircleColor(ContextCompat.getColor(container.getContext(), R.color.colorStatisticsPagerBg));
        // The hole radius is a percentage of the chart radius, so 80 leaves a ring one fifth of
        // the radius thick.
        chart.setHoleRadius(80);

        // The slices grow vertically over 200 ms each time a page is created.
        chart.animateY(200, Easing.EasingOption.EaseOutCirc);
        chart.setRotationAngle(0);

        Legend legend = chart.getLegend();
        legend.setEnabled(false);

        chart.setDrawEntryLabels(false);

        setData(chart, model.entries, model.colors);

        // A null count is shown as 0 rather than failing when unboxed.
        int costs = model.count == null? 0 : model.count;
        count.setText(String.format(mContext.getString(R.string.costs_ruble_format), costs));

        // The page must be added to the container here, and the same view is returned so the pager
        // can match it later.
        container.addView(view);

        return view;
    }


    private void setData(PieChart pieChart, List<PieEntry> entries, List<Integer> colors) {
        // fall back to a single placeholder slice when there is nothing to show
        if (entries == null || entries.size() == 0) {
            entries = new ArrayList<>();
            // A single entry fills the whole circle whatever its value, because each slice is
            // sized by its share of the total.
            entries.add(new PieEntry(10020f, "", null));
        }
        // Checked separately from the entries, so real entries with no colours all draw in this
        // one white, since pie colours repeat cyclically.
        if (colors == null || colors.size() == 0) {
            colors = new ArrayList<>();
            colors.add(ContextCompat.getColor(pieChart.getContext(), R.color.white));
        }

        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setDrawIcons(false);

        dataSet.setIconsOffset(new MPPointF(0, 40));

        dataSet.setColors(colors);
        PieData data = new PieData(dataSet);
        data.setValueFormatter(new MyValueFormatter());

        pieChart.setData(data);

        // invalidate redraws the chart with the newly set data.
        pieChart.invalidate();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return data != null ? data.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
