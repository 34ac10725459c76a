/*
 * Base screen for picking a tariff point from a vertical list inside a pull-to-refresh layout.
 * initView wires a TariffPointAdapter to the bound RecyclerView, and subclasses attach their click
 * and refresh listeners after calling it. showProgress is routed so that a load started by a swipe
 * shows only the swipe spinner.
 */
package com.selrora.whsdapp.view.fragment.tariffs;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.selrora.whsdapp.R;
import com.selrora.whsdapp.view.adapter.TariffPointAdapter;
import com.selrora.whsdapp.view.fragment.AbstractFragment;

public class AbstractTariffPointsFragment extends AbstractFragment {
    @BindView(R.id.rv_tariff_points)
    protected RecyclerView rvPoints;
    @BindView(R.id.swipeRefresh)
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Created in initView, so subclasses may use it only after calling super.initView.
     */
    protected TariffPointAdapter adapter;

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        rvPoints.setLayoutManager(layoutManager);
        adapter = new TariffPointAdapter(R.layout.item_tariff_point);
        rvPoints.setAdapter(adapter);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
    }

    @Override
    protected void showProgress(boolean show) {
        // While a swipe refresh is running, progress changes go to the swipe spinner rather than
        // the base indicator. A later showProgress(false) therefore stops the spinner the user
        // started.
        if (mSwipeRefreshLayout.isRefreshing()) {
            showSwipeProgress(show);
        } else {
            super.showProgress(show);
        }
    }

    @Override
    protected int getNavigationIconResId() {
        return R.drawable.ic_close;
    }


}
