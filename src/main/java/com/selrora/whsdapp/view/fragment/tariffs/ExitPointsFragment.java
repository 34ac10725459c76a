/*
 * Second step of a route pick: shows every charging point but enables only the valid exit points
 * for the chosen entry. The entry point and full point list arrive as a RouteInfo in the
 * arguments. loadContent asks for departure points from that entry's id and enables each charging
 * point named as an exit plaza there. Tapping an enabled point completes the route in TariffHolder
 * and switches to the TariffCalculationFragment branch, which is also where the navigation button
 * leads.
 */
package com.selrora.whsdapp.view.fragment.tariffs;

import android.os.Build;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.selrora.whsdapp.R;
import com.selrora.whsdapp.controller.network.NetworkManager;
import com.selrora.whsdapp.model.ChargingPoint;
import com.selrora.whsdapp.model.DeparturePoint;
import com.selrora.whsdapp.model.Route;
import com.selrora.whsdapp.model.RouteInfo;
import com.selrora.whsdapp.model.TariffPointData;
import com.selrora.whsdapp.model.network.Result;
import com.selrora.whsdapp.view.adapter.event.IItemClickListener;
import com.selrora.whsdapp.view.annotation.Layout;
import com.selrora.whsdapp.view.fragment.AbstractFragment;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

@Layout(R.layout.fragment_tariff_points)
public class ExitPointsFragment extends AbstractTariffPointsFragment implements IItemClickListener<TariffPointData> {
    private RouteInfo routeInfo;

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        adapter.setClickListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            Timber.d("onRefresh");
            loadContent();
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getActivity().getWindow().setNavigationBarColor(ContextCompat.getColor(getActivity(), R.color.colorBlack));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getAbstractActivity().showOrHideNavigationPanel(false);
    }

    @Override
    protected void parseArguments() {
        super.parseArguments();
        if (getArguments() != null) {
            // routeInfo stays null without arguments, and loadContent then cannot read the entry
            // point.
            routeInfo = (RouteInfo) getArguments().getSerializable("route_info_key");
        }
    }

    @Override
    protected void loadContent() {
        executeObservable(NetworkManager
                .getInstance()
                .departurePoints(routeInfo.getRoute().getEntryPoint().getId()), new SimpleSubscriber<Result<List<DeparturePoint>>>() {
            @Override
            public void onStart() {
                super.onStart();
                // On a swipe refresh this reaches the swipe spinner through the base showProgress,
                // so no second indicator appears.
                showProgress(true);
            }

            @Override
            public void onSuccess(Result<List<DeparturePoint>> listResult) {
                super.onSuccess(listResult);
                showProgress(false);
                List<DeparturePoint> points = listResult.getData();
                Route route = routeInfo.getRoute();
                List<TariffPointData> datas = new ArrayList<>();
                // Example: points A, B and C, entry A, and departures with exit plazas B and C. B
                // and C are enabled, while A is disabled and is the row flagged as the entry. This
                // is a nested scan over all points times all departures.
                for (ChargingPoint point : routeInfo.getAllPoints()) {
                    boolean enabled = false;

                    for (DeparturePoint d : points) {
                        if (point.getId().equals(d.getExitPlaza())) {
                            enabled = true;
                            break;
                        }
                    }
                    // The entry flag uses ChargingPoint.equals rather than the id comparison
                    // EntryPointsFragment uses.
                    datas.add(new TariffPointData(point, point.equals(route.getEntryPoint()), enabled));
                }
                adapter.setData(datas);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                showProgress(false);
            }
        });
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.tariff_exit_point_toolbar_title);
    }

    @Override
    protected void onNavigationClicked() {
        getTransitManager().switchBranch(TariffCalculationFragment.class);
    }

    @Override
    public void onItemClick(TariffPointData data) {
        // Disabled rows are ignored, so only exits returned for this entry can be chosen.
        if (!data.isEnabled()) return;
        Route route = routeInfo.getRoute();
        // This changes the Route object held by routeInfo, which is then stored as the current
        // route.
        route.setExitPoint(data.getPoint());
        TariffHolder.getInstance().setRoute(route);
        TariffHolder.getInstance().setAllPoints(routeInfo.getAllPoints());
        getTransitManager().switchBranch(TariffCalculationFragment.class);
    }
}
