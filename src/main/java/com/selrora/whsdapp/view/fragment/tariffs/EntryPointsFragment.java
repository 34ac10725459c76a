/*
 * First step of a route pick: lists charging points and lets the user choose the entry point. The
 * first load uses NetworkManager.chargingPoints() and a swipe uses remoteChargingPoints. Each
 * result is turned into list rows, with the entry point stored in TariffHolder used to flag its
 * row, and routeInfo is rebuilt to hold all the points. A tap stores a new route and the full
 * point list in TariffHolder and opens ExitPointsFragment with routeInfo as arguments.
 */
package com.selrora.whsdapp.view.fragment.tariffs;

import android.os.Build;
import android.view.View;

import com.selrora.whsdapp.R;
import com.selrora.whsdapp.controller.network.NetworkManager;
import com.selrora.whsdapp.model.ChargingPoint;
import com.selrora.whsdapp.model.Route;
import com.selrora.whsdapp.model.RouteInfo;
import com.selrora.whsdapp.model.TariffPointData;
import com.selrora.whsdapp.model.network.RequestPoints;
import com.selrora.whsdapp.model.network.Result;
import com.selrora.whsdapp.view.adapter.event.IItemClickListener;
import com.selrora.whsdapp.view.annotation.Layout;
import com.selrora.whsdapp.view.fragment.AbstractFragment;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

@Layout(R.layout.fragment_tariff_points)
public class EntryPointsFragment extends AbstractTariffPointsFragment implements IItemClickListener<TariffPointData> {
    /**
     * Null until a load succeeds; onItemClick relies on it having been set.
     */
    private RouteInfo routeInfo;

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        adapter.setClickListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            Timber.d("onRefresh");
            reloadContent();
        });
        // setNavigationBarColor exists only from API 21 (Lollipop), hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getActivity().getWindow().setNavigationBarColor(getResources().getColor(R.color.colorBlack));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the panel stays hidden when returning to this screen from a
        // later one.
        getAbstractActivity().showOrHideNavigationPanel(false);
    }

    @Override
    protected void loadContent() {
        executeObservable(NetworkManager
                .getInstance()
                .chargingPoints(), new SimpleSubscriber<Result<List<ChargingPoint>>>() {
            @Override
            public void onSuccess(Result<List<ChargingPoint>> listResult) {
                super.onSuccess(listResult);
                showProgress(false);
                List<ChargingPoint> points = listResult.getData();
                List<TariffPointData> datas = new ArrayList<>();
                ChargingPoint entryPoint = null;
                // A route held from an earlier pick decides the row flags. Without one, rows use
                // the single-argument constructor.
                if (TariffHolder.getInstance().getRoute() != null) {
                    entryPoint = TariffHolder.getInstance().getRoute().getEntryPoint();
                }
                for (ChargingPoint point : points) {
                    if (entryPoint != null)
                        datas.add(new TariffPointData(point, point.getId().equals(entryPoint.getId()), true));
                    else
                        datas.add(new TariffPointData(point));
                }
                // A fresh RouteInfo each load, so a stale point list is never carried into the
                // next screen.
                routeInfo = new RouteInfo();
                routeInfo.setAllPoints(points);
                adapter.setData(datas);
            }
        });
    }

    /**
     * Same row building as loadContent, but the points come from remoteChargingPoints with an
     * empty RequestPoints.
     */
    protected void reloadContent() {
        executeObservable(NetworkManager
                .getInstance()
                .remoteChargingPoints(new RequestPoints()), new SimpleSubscriber<Result<List<ChargingPoint>>>() {
            @Override
            public void onSuccess(Result<List<ChargingPoint>> listResult) {
                super.onSuccess(listResult);
                showProgress(false);
                List<ChargingPoint> points = listResult.getData();
                List<TariffPointData> datas = new ArrayList<>();
                ChargingPoint entryPoint = null;
                if (TariffHolder.getInstance().getRoute() != null) {
                    entryPoint = TariffHolder.getInstance().getRoute().getEntryPoint();
                }
                for (ChargingPoint point : points) {
                    if (entryPoint != null)
                        datas.add(new TariffPointData(point, point.getId().equals(entryPoint.getId()), true));
                    else
                        datas.add(new TariffPointData(point));
                }
                routeInfo = new RouteInfo();
                routeInfo.setAllPoints(points);
                adapter.setData(datas);
            }
        });
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.tariff_entry_point_toolbar_title);
    }

    @Override
    public void onItemClick(TariffPointData data) {
        // The route starts with only the tapped point and null as its second argument;
        // ExitPointsFragment fills in the exit point later.
        routeInfo.setRoute(new Route(data.getPoint(), null));
        TariffHolder.getInstance().setRoute(routeInfo.getRoute());
        TariffHolder.getInstance().setAllPoints(routeInfo.getAllPoints());
        // The arguments carry the same RouteInfo that ExitPointsFragment reads back in
        // parseArguments.
        getTransitManager().switchFragment(ExitPointsFragment.class, routeInfo.toBundle());
    }
}
