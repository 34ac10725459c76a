/*
 * Shows a price calculator for a route between an entry and an exit point, with a day/night
 * switch, a vehicle-class pager and a payment-type popup, and shows the server's price in a bottom
 * sheet. Screen state is shared with the TariffHolder singleton: it is read when the view is built
 * and written back on changes and in onDestroy. While the fragment is resumed and online, a
 * request is sent at once and then again 40 seconds after each answer. Each successful price is
 * saved to Preference, so that offline the last saved price and settings are shown instead.
 * Connectivity events start or stop polling and enable or disable the route pickers.
 */
package com.selrora.whsdapp.view.fragment.tariffs;

import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.ListPopupWindow;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.selrora.whsdapp.R;
import com.selrora.whsdapp.controller.network.INetworkConnectivityStateCallback;
import com.selrora.whsdapp.controller.network.NetworkConnectivityListener;
import com.selrora.whsdapp.controller.network.NetworkManager;
import com.selrora.whsdapp.controller.network.utils.NetworkUtils;
import com.selrora.whsdapp.controller.preference.Preference;
import com.selrora.whsdapp.model.Route;
import com.selrora.whsdapp.model.RouteInfo;
import com.selrora.whsdapp.model.enums.CarDataType;
import com.selrora.whsdapp.model.enums.PayType;
import com.selrora.whsdapp.model.network.RequestPrice;
import com.selrora.whsdapp.model.network.Result;
import com.selrora.whsdapp.view.adapter.CarTypePagerAdapter;
import com.selrora.whsdapp.view.adapter.PopUpMenuAdapter;
import com.selrora.whsdapp.view.annotation.Layout;
import com.selrora.whsdapp.view.fragment.AbstractFragment;
import com.selrora.whsdapp.view.view.carType.PagerStrip;

import java.util.Arrays;

@Layout(R.layout.fragment_tariff_calculation)
public class TariffCalculationFragment extends AbstractFragment implements INetworkConnectivityStateCallback {

    /**
     * The wait between an answer (or error) and the next poll: 40 * 1000 = 40000 ms. The callback
     * posts it, so the time is counted from the answer, not from the request.
     */
    private static final int PRICE_POLLING_DELAY = 40 * 1000; //milliseconds

    @BindView(R.id.tv_tariff_from)
    protected TextView tvFrom;
    @BindView(R.id.tv_tariff_to)
    protected TextView tvTo;

    @BindView(R.id.iv_tariff_day_night)
    protected ImageView ivDayOrNight;
    @BindView(R.id.tv_tariff_day_night)
    protected TextView tvDayOrNight;
    @BindView(R.id.switch_tariff_day_night)
    protected SwitchCompat switchDayOrNight;

    @BindView(R.id.tariff_pager_strip)
    protected PagerStrip pagerStrip;
    @BindView(R.id.vp_tariff_car_type_pager)
    protected ViewPager pager;

    @BindView(R.id.fl_tariff_bottom_sheet)
    protected FrameLayout flBottomSheet;
    @BindView(R.id.tv_tariff_price)
    protected TextView tvPrice;
    @BindView(R.id.pb_tariff)
    protected ProgressBar progress;

    @BindView(R.id.fake_popup_menu_view)
    protected View popupAnchorView;
    @BindView(R.id.tv_tariff_payment_type)
    protected TextView tvPaymentType;
    @BindView(R.id.tariff_day_night_time_description)
    protected TextView tvTimeDescription;

    /**
     * Taken from TariffHolder in checkHolder; price requests are sent only while it is non-null
     * and valid, and onRouteToClicked needs its entry point.
     */
    private Route route;

    /**
     * Built on the first click and then reused, so its adapter list is built only once.
     */
    private ListPopupWindow popup;

    /**
     * Stays true until the first failed request; only that first failure can keep the bottom sheet
     * visible offline.
     */
    private boolean isPrice = true;

    /**
     * Non-null only while a polling chain runs; the no-argument calculatePrice checks it to choose
     * between restarting polling and sending one request.
     */
    private Handler pricePollingHandler = null;

    @Override
    protected void initView(View view) {
        getAbstractActivity().showOrHideNavigationPanel(true);
        setRoutePickersClickable(!NetworkUtils.isInternetDisable());
        tvPaymentType.setText(Preference.getPayType().getStringId());
        // buildPager runs before checkHolder so the pager has its adapter and tabs when the saved
        // page is selected.
        buildPager();
        checkHolder();

        Typeface typeFace = Typeface.createFromAsset(tvPrice.getContext().getAssets(),
                "fonts/Roboto-Regular.ttf");
        tvPrice.setTypeface(typeFace);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            getActivity().getWindow().setNavigationBarColor(ContextCompat.getColor(getActivity(), R.color.colorBlack));
    }

    /**
     * Offline, this first loads the saved state into the holder, then copies the holder to the
     * views. The pay type is always reset from Preference. If the restored night flag differs from
     * the switch, the checked-change handler fires and requests a price. Chosen point names are
     * drawn in white.
     */
    private void checkHolder() {
        TariffHolder data = TariffHolder.getInstance();
        initLocalDataIsNeed(data);

        data.setPayType(Preference.getPayType());
        switchDayOrNight.setChecked(data.isNight());
        pager.setCurrentItem(data.getTransportClass());

        route = data.getRoute();
        if (route != null) {
            if (route.getEntryPoint() != null) {
                tvFrom.setText(route.getEntryPoint().getName());
                tvFrom.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorWhite));
            }
            if (route.getExitPoint() != null) {
                tvTo.setText(route.getExitPoint().getName());
                tvTo.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorWhite));
            }
        }
    }

    /**
     * Acts only offline: it loads the last saved tariff settings from Preference into the holder,
     * shows the saved price in the bottom sheet and adds a bottom margin to the pager so the sheet
     * does not cover it.
     */
    private void initLocalDataIsNeed(TariffHolder data) {
        if (NetworkUtils.isInternetDisable()) {
            data.setNight(Preference.isNight());
            data.setPayType(Preference.getPayType());
            data.setTransportClass(Preference.getTransportClass());
            data.setRoute(Preference.getRoute());
            setPrice(Preference.getPrice());
            progress.setVisibility(View.GONE);
            tvPrice.setVisibility(View.VISIBLE);
            flBottomSheet.setVisibility(View.VISIBLE);
            squeezePager(true);
        }
    }

    @Override
    public void onDestroy() {
        // Saves the switch and the current page for the next instance; the check skips the save
        // once the bindings have been cleared.
        if (switchDayOrNight != null && pager != null) {
            TariffHolder data = TariffHolder.getInstance();
            data.setNight(switchDayOrNight.isChecked());
            data.setTransportClass(pager.getCurrentItem());
        }
        super.onDestroy();
    }

    /**
     * The pager and strip stay in sync in both directions. A swipe only moves the strip's
     * highlight. A tab tap moves the pager and also requests a new price.
     */
    private void buildPager() {
        CarTypePagerAdapter adapter = new CarTypePagerAdapter(CarDataType.createCarTypeData());
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                pagerStrip.setTabSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Tabs are keyed by enum ordinal, which the strip listener passes straight to
        // setCurrentItem as a page position.
        for (CarDataType carDataType : CarDataType.values())
            pagerStrip.addTab(carDataType.getNumberTab(), carDataType.ordinal());

        pagerStrip.setPagerStripListener(position -> {
            pager.setCurrentItem(position, true);
            calculatePrice();
        });
    }

    @OnClick({R.id.tv_tariff_from, R.id.tariff_from_container})
    protected void onRouteFromClicked() {
        getTransitManager().switchFragment(EntryPointsFragment.class);
    }

    @OnClick({R.id.tv_tariff_to, R.id.tariff_to_container})
    protected void onRouteToClicked() {
        Bundle arg;

        // An exit point can be picked only after an entry point; otherwise the click does nothing.
        // The bundle carries the current route and the holder's full point list.
        if (route != null && route.getEntryPoint() != null) {
            RouteInfo info = new RouteInfo();
            info.setRoute(route);
            info.setAllPoints(TariffHolder.getInstance().getAllPoints());

            arg = info.toBundle();

            getTransitManager().switchFragment(ExitPointsFragment.class, arg);
        }
    }

    @OnClick(R.id.ll_tariff_drop_down_container)
    protected void onPaymentTypeClicked() {
        if (popup == null)
            popup = getPopup();
        popup.show();
    }

    private ListPopupWindow getPopup() {
        final ListPopupWindow popup = new ListPopupWindow(getActivity());

        final PopUpMenuAdapter adapter = new PopUpMenuAdapter(getActivity(), R.layout.popup_item);
        // NONE sits at both ends of the four rows. calcSelection maps pay-type ids 0, 1, 3 and 4
        // to rows 0 to 3, so id 3 selects row 2; any other id is returned unchanged as the row.
        adapter.addData(Arrays.asList(PayType.NONE, PayType.CASH, PayType.TRANSPONDER_BASE, PayType.NONE));
        adapter.setSelectedItem(calcSelection(Preference.getPayType().getId()));

        popup.setAdapter(adapter);
        popup.setSelection(calcSelection(Preference.getPayType().getId()));
        popup.setAnchorView(popupAnchorView);
        popup.setWidth(getResources().getDimensionPixelSize(R.dimen.menu_width));
        popup.setModal(true);
        // Picking a NONE entry keeps the popup open, stores nothing and sends no request.
        popup.setOnItemClickListener((parent, view, position, id) -> {
            PayType payType = (PayType) parent.getAdapter().getItem(position);
            adapter.setSelectedItem(calcSelection(payType.getId()));
            // A real choice is stored in Preference and in the holder, shown in the label, and
            // triggers a new price request.
            if (payType.isNotNone()) {
                Preference.setPayType(payType);
                popup.dismiss();
                tvPaymentType.setText(payType.getStringId());
                TariffHolder.getInstance().setPayType(payType);
                calculatePrice();
            }
        });
        return popup;
    }

    @OnCheckedChanged(R.id.switch_tariff_day_night)
    protected void setSwitchDayOrNightChanged(boolean state) {
        // Fires on every change, including a programmatic setChecked; each change updates the
        // texts and icon and requests a price.
        tvDayOrNight.setText(state ? R.string.tariff_night_text : R.string.tariff_day_text);
        ivDayOrNight.setImageResource(state ? R.drawable.ic_night : R.drawable.ic_day);
        tvTimeDescription.setText(state ? R.string.tariff_night_time : R.string.tariff_day_time);
        calculatePrice();
    }

    private void setPrice(String price) {
        // Appends a space and the currency string, so "150" is shown as "150 " followed by that
        // label.
        tvPrice.setText(price + " " + getString(R.string.payment_ruble));
    }

    /**
     * A user's change restarts a running polling chain, because its request drops the poll in
     * flight, whose answer would schedule the next one.
     */
    private void calculatePrice() {
        // With no chain running, for example before onResume or while offline, a single request is
        // sent and nothing is scheduled.
        if (pricePollingHandler != null)
            startPricePolling();
        else
            calculatePrice(null);
    }

    /**
     * When a request finishes, this posts a new request to the same handler 40 seconds later. That
     * request carries a fresh callback, so the chain repeats until stopPricePolling removes the
     * handler's pending posts.
     */
    final CalculatePriceCallback getPricePollCallback(Handler handler) {
        return () -> handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                calculatePrice(getPricePollCallback(handler));
            }
        }, PRICE_POLLING_DELAY);
    }

    /**
     * Nothing is sent for a null or invalid route. In that case the callback never runs and a
     * polling chain ends. A checked switch sends day time 2 and an unchecked one sends 1; the
     * class is the page index plus one, so page 0 sends "1".
     */
    final void calculatePrice(CalculatePriceCallback callback) {
        if (route != null && route.isValid()) {
            hideBottomSheet();
            final RequestPrice data = new RequestPrice();
            data.setDayTime(switchDayOrNight.isChecked() ? 2 : 1);
            data.setEntryPlaza(route.getEntryPoint().getId());
            data.setExitPlaza(route.getExitPoint().getId());
            data.setPayType(TariffHolder.getInstance().getPayType());
            data.setPclass(Integer.toString(pager.getCurrentItem() + 1));

            // Cancels any earlier request so that only the latest answer updates the views; a new
            // composite is created so the new request is not added to the cancelled one.
            getCompositeSubscription().unsubscribe();
            initCompositeSubscription();

            executeObservable(NetworkManager.getInstance().price(data),
                    new SimpleSubscriber<Result<String>>() {
                        @Override
                        public void onStart() {
                            super.onStart();
                            // The sheet shows the spinner in place of the price while waiting.
                            flBottomSheet.setVisibility(View.VISIBLE);
                            progress.setVisibility(View.VISIBLE);
                            tvPrice.setVisibility(View.GONE);
                        }

                        @Override
                        public void onSuccess(Result<String> data) {
                            // A null price hides the sheet. Either way the callback schedules the
                            // next poll.
                            if (data.getData() != null) {
                                progress.setVisibility(View.GONE);
                                tvPrice.setVisibility(View.VISIBLE);

                                saveLocalData(data);
                                setPrice(data.getData());
                                squeezePager(true);
                            } else flBottomSheet.setVisibility(View.GONE);

                            if (callback != null)
                                callback.execute();
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            // The sheet stays visible only on the first failure while offline,
                            // keeping the cached price on screen. After that, isPrice is false and
                            // every later error hides the sheet and removes the pager margin.
                            flBottomSheet.setVisibility(isPrice && NetworkUtils.isInternetDisable() ? View.VISIBLE : View.GONE);
                            squeezePager(isPrice && NetworkUtils.isInternetDisable());
                            isPrice = false;
                            progress.setVisibility(View.GONE);
                            tvPrice.setVisibility(View.VISIBLE);

                            if (callback != null)
                                callback.execute();
                        }
                    });
        }
    }

    /**
     * Saves the snapshot that initLocalDataIsNeed restores offline; the route is stored as a new
     * Route built from the same two points.
     */
    private void saveLocalData(Result<String> data) {
        Preference.setPrice(data.getData());
        Preference.setPayType(TariffHolder.getInstance().getPayType());
        Preference.setRoute(new Route(route.getEntryPoint(), route.getExitPoint()));
        Preference.setIsNight(switchDayOrNight.isChecked());
        Preference.setTransportClass(pager.getCurrentItem());
    }

    private void hideBottomSheet() {
        // Only offline is the sheet hidden before a request; online it stays until the subscriber
        // updates it.
        if (NetworkUtils.isInternetDisable())
            flBottomSheet.setVisibility(View.GONE);
    }

    /**
     * True sets a bottom margin equal to the sheet height so the pages are not hidden behind the
     * sheet; false sets it to 0. The pager's layout params are cast to LinearLayout params.
     */
    private void squeezePager(boolean state) {
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) pager.getLayoutParams();
        param.setMargins(param.leftMargin, param.topMargin, param.rightMargin,
                state ? (int) getResources().getDimension(R.dimen.tariff_bottom_sheet_height) : 0);

        pager.setLayoutParams(param);
    }

    @Override
    public void onStop() {
        // Stops listening and polling; onStart registers the listener again and onResume restarts
        // polling.
        super.onStop();
        NetworkConnectivityListener.getInstance().removeNetworkConnectivityListener(this);
        stopPricePolling();
    }

    @Override
    public void onStart() {
        super.onStart();
        NetworkConnectivityListener.getInstance().addNetworkConnectivityListener(this);
        NetworkConnectivityListener.getInstance().startListening(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        startPricePolling();
    }


    @Override
    public void OnNetworkStateChange(NetworkTypes type) {
        // Any type other than DISABLE restarts polling with an immediate request; DISABLE stops
        // it. The route pickers follow the same state.
        boolean hasConnectivity = type != NetworkTypes.DISABLE;
        if (hasConnectivity)
            startPricePolling();
        else
            stopPricePolling();
        setRoutePickersClickable(hasConnectivity);
    }

    private void setRoutePickersClickable(boolean active) {
        // Only the two text views are toggled here; the containers keep their own click handlers.
        tvFrom.setClickable(active);
        tvTo.setClickable(active);
    }

    /**
     * Any running chain is stopped first, so only one handler posts polls. Offline the handler
     * stays null and nothing is sent; otherwise a request goes out at once.
     */
    private void startPricePolling() {
        stopPricePolling();
        if (!NetworkUtils.isInternetDisable()) {
            pricePollingHandler = new Handler(Looper.getMainLooper());
            calculatePrice(getPricePollCallback(pricePollingHandler));
        }
    }

    private void stopPricePolling() {
        if (pricePollingHandler != null) {
            // Drops the pending delayed poll; setting the field to null marks that no chain is
            // running.
            pricePollingHandler.removeCallbacksAndMessages(null);
            pricePollingHandler = null;
        }
    }

    private static int calcSelection(int defSelection) {
        switch (defSelection) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 3:
                return 2;
            case 4:
                return 3;
        }
        return defSelection;
    }

    /**
     * Run by calculatePrice's subscriber after either success or error; a null callback means a
     * one-off request.
     */
    @FunctionalInterface
    interface CalculatePriceCallback {
        void execute();
    }
}
