/*
 * Lets the user pick a transponder and one of six tariff options for it, then opens
 * TariffConnectFinalFragment with the chosen option. loadContent fetches the transponders into the
 * adapter. When that stream completes, the options of every transponder are fetched and collected
 * into tariffData, and only then is the list enabled. Picking a transponder runs fetchOptions,
 * which enables the buttons whose option can be connected and shows their dates. mTariffOptionId
 * and mTransponder hold the current choice, and the connect button is enabled only when both are
 * set.
 */
package com.selrora.whsdapp.view.fragment.tariffoptions;

import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;

import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.selrora.whsdapp.R;
import com.selrora.whsdapp.Utils;
import com.selrora.whsdapp.controller.network.NetworkManager;
import com.selrora.whsdapp.controller.network.utils.DateUtils;
import com.selrora.whsdapp.model.TariffOption;
import com.selrora.whsdapp.model.Transponder;
import com.selrora.whsdapp.model.network.Result;
import com.selrora.whsdapp.view.activity.TariffOptionsActivity;
import com.selrora.whsdapp.view.adapter.TranspondersConnectOptionAdapter;
import com.selrora.whsdapp.view.annotation.Layout;
import com.selrora.whsdapp.view.fragment.AbstractFragment;
import com.selrora.whsdapp.view.view.CompositeTariffButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

@Layout(R.layout.fragment_tariff_option_connect)
public class TariffOptionConnectFragment extends AbstractFragment {

    /**
     * Values compared with TariffOption.getStatus(). Only STATUS_AVAILABLE_TO_CONNECT leaves a
     * button enabled, and STATUS_OPTION_CONNECTED picks the end-date label in setDateForBtn.
     */
    private static final int STATUS_AVAILABLE_TO_CONNECT = 0;
    private static final int STATUS_OPTION_CONNECTED = 1;
    private static final int STATUS_OPTION_REQUEST_IN_PROGRESS = 2;

    /**
     * Filled by setServiceIdsList, with index i belonging to mRadioBtns.get(i).
     */
    List<String> serviceIds;

    /**
     * The transponder picked in the list, null until one is picked; checkData, fetchOptions and
     * connectBtnClick read it.
     */
    Transponder mTransponder;

    /**
     * Nothing resets this, so it stays true for the fragment's lifetime.
     */
    protected boolean fetchTranspondersIsDone;

    /**
     * Created once, in the first initView, and reused when the view is recreated, together with
     * its data and its click listener.
     */
    private TranspondersConnectOptionAdapter adapter;

    /**
     * Built lazily by showProgrees and reused for every load until onDestroyView drops it.
     */
    private MaterialDialog dialog;

    @BindView(R.id.rv_transponders)
    protected RecyclerView rvTransponders;

    @BindView(R.id.connectBtn)
    Button connectBtn;

    /**
     * The order matters: indexes 0 to 5 line up with serviceIds and with the index switches in
     * setRadioCheck and fetchOptions.
     */
    @BindViews({R.id.radio_car_10, R.id.radio_car_100, R.id.radio_truck_10,
            R.id.radio_truck_100, R.id.radio_car_25, R.id.radio_car_50
    })
    List<CompositeTariffButton> mRadioBtns;

    /**
     * Service id of the chosen option. It is set from the arguments or by a radio check, and reset
     * to null when the chosen button becomes disabled.
     */
    private String mTariffOptionId = null;

    /**
     * Options per transponder, null until the first reply arrives. Being a HashMap, lookups by a
     * transponder from the adapter depend on Transponder's equals and hashCode.
     */
    Map<Transponder, List<TariffOption>> tariffData;

    @Override
    protected void parseArguments() {
        super.parseArguments();

        // Without arguments no option is preselected. With arguments, the tariff_option_data entry
        // must be present, and its service id preselects a button through setRadioCheck.
        if (getArguments() != null) {
            TariffOption tariffOption = (TariffOption) getArguments().getSerializable("tariff_option_data");
            mTariffOptionId = tariffOption.getServiceId();
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        initToolbar();
        // Keeps the connect button disabled until both a transponder and an option are chosen.
        checkData();
        checkNetwork();

        if (adapter == null) {
            initAdapter();
        }

        // On a recreated view this restores the buttons for the transponder picked earlier;
        // fetchOptions does nothing while tariffData is still null.
        if (mTransponder != null) {
            fetchOptions(mTransponder);
        }

        // The list stays disabled until fetchTariffData completes.
        rvTransponders.setEnabled(false);
        rvTransponders.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        rvTransponders.setAdapter(adapter);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setNavigationBarColor exists only from Lollipop on, hence the version check.
            getActivity().getWindow().setNavigationBarColor(ContextCompat.getColor(getActivity(), R.color.colorBlack));
        }

        // These steps need mRadioBtns bound. setRadioCheck runs after the listeners are attached,
        // so checking the preselected button also colours it and sets mTariffOptionId through
        // radioCheckedListener.
        setServiceIdsList();
        setRadioBtnListeners();
        setRadioCheck();
    }

    private void checkNetwork() {
        // After 500 ms with no network, hides the progress dialog and leaves the screen with
        // result 842, unless the screen has been left already.
        new Handler().postDelayed(() -> {
            if (getActivity() != null && !Utils.isNetworkAvailable()) {
                showProgrees(false);
                getActivity().setResult(TariffOptionsActivity.NETWORK_ERROR_CODE);
                getActivity().onBackPressed();
            }
        }, 500);
    }

    private void initAdapter() {
        adapter = new TranspondersConnectOptionAdapter(R.layout.item_tariff_transponder);
        // The lambda parameter shadows the field, hence this.mTransponder. Clicks are ignored
        // until tariffData exists. After that the pick is stored, the connect button is re-checked
        // and the buttons are updated, and fetchOptions closes the dialog opened here.
        adapter.setClickListener(mTransponder -> {
            if (tariffData != null) {
                showProgrees(true);
                this.mTransponder = mTransponder;
                checkData();
                fetchOptions(mTransponder);
            }
        });
    }

    // Service ids in the same order as mRadioBtns
    private void setServiceIdsList() {
        serviceIds = new ArrayList<>();
        serviceIds.add("2500940000000000000002");
        serviceIds.add("2500940000000000000004");
        serviceIds.add("2500940000000000000003");
        serviceIds.add("2500940000000000000005");
        serviceIds.add("2500940000000000000006");
        serviceIds.add("2500940000000000000007");
    }

    private void setRadioBtnListeners() {
        for (CompositeTariffButton btn : mRadioBtns) {
            btn.mRadioButton.setOnCheckedChangeListener(radioCheckedListener);
        }
    }

    /**
     * Makes the six buttons behave as one radio group even though each RadioButton sits in its own
     * parent. On a check, the grandparent of the toggled RadioButton is compared by id with each
     * CompositeTariffButton. The match stays checked in white and sets mTariffOptionId from
     * serviceIds at its index, so checking index 2 gives serviceIds.get(2). The others are
     * unchecked and turn black. Those unchecks fire this listener again with isChecked false,
     * which does nothing.
     */
    private CompoundButton.OnCheckedChangeListener radioCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                for (CompositeTariffButton mRadioBtn : mRadioBtns) {
                    boolean selected = mRadioBtn.getId() == ((View) buttonView.getParent().getParent()).getId();
                    mRadioBtn.mRadioButton.setChecked(selected);
                    int color = ContextCompat.getColor(getActivity(), selected ? R.color.colorWhite : R.color.colorBlack);
                    int position = mRadioBtns.indexOf(mRadioBtn);
                    mRadioBtn.name.setTextColor(color);
                    if (selected) {
                        mTariffOptionId = serviceIds.get(position);
                        checkData();
                    }
                    color = ContextCompat.getColor(getActivity(), selected ? R.color.colorWhite : R.color.colorBlack);
                    mRadioBtn.date.setTextColor(color);
                }
            }
        }
    };

    /**
     * Maps mTariffOptionId to its index in serviceIds and checks that button, which runs
     * radioCheckedListener. An id that is not one of the six leaves id at -1, so nothing is
     * checked. The null test matters because a Java switch on a null String throws.
     */
    private void setRadioCheck() {
        if (mTariffOptionId != null) {
            int id = -1;
            switch (mTariffOptionId) {
                case "2500940000000000000002":
                    id = 0;
                    break;
                case "2500940000000000000004":
                    id = 1;
                    break;
                case "2500940000000000000003":
                    id = 2;
                    break;
                case "2500940000000000000005":
                    id = 3;
                    break;
                case "2500940000000000000006":
                    id = 4;
                    break;
                case "2500940000000000000007":
                    id = 5;
                    break;
            }
            switch (id) {
                case 0:
                    mRadioBtns.get(0).mRadioButton.setChecked(true);
                    break;
                case 1:
                    mRadioBtns.get(1).mRadioButton.setChecked(true);
                    break;
                case 2:
                    mRadioBtns.get(2).mRadioButton.setChecked(true);
                    break;
                case 3:
                    mRadioBtns.get(3).mRadioButton.setChecked(true);
                    break;
                case 4:
                    mRadioBtns.get(4).mRadioButton.setChecked(true);
                    break;
                case 5:
                    mRadioBtns.get(5).mRadioButton.setChecked(true);
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // When tariff data is already loaded, closes any open dialog and checks the chosen option
        // again.
        if (tariffData != null) {
            showProgrees(false);
            setRadioCheck();
        }
    }

    @Override
    protected void loadContent() {
        fetchTransponders();
    }

    private void fetchTransponders() {
        showProgrees(true);

        executeObservable(NetworkManager.getInstance().getTransponderInfo(),
                new SimpleSubscriber<Result<List<Transponder>>>() {
                    @Override
                    public void onSuccess(Result<List<Transponder>> data) {
                        // Each emitted list replaces the adapter's data in turn.
                        adapter.setData(data.getData());
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // The adapter is refreshed on every list, the local one first, which may be
                        // empty or stale. Tariff data is fetched for the last list, only once per
                        // fragment instance.
                        if (adapter.getData() != null && !fetchTranspondersIsDone) {
                            fetchTranspondersIsDone = true;
                            fetchTariffData(adapter.getData());
                        }
                    }
                });
    }

    private void fetchTariffData(List<Transponder> transponders) {
        // Requests the options of every transponder at once. flatMap merges the replies, so they
        // may arrive in any order, and each is stored under its transponder as it comes.
        executeObservable(Observable.from(transponders).flatMap(transponder ->
                NetworkManager.getInstance().remoteTariffOptionsForTransponder(transponder)), new Subscriber() {
            @Override
            public void onCompleted() {
                // Runs only after every transponder's reply has arrived.
                rvTransponders.setEnabled(true);
                showProgrees(false);
            }

            @Override
            public void onError(Throwable e) {
                // On failure the list stays disabled, and any replies already stored in tariffData
                // are kept.
                showProgrees(false);
            }

            @Override
            public void onNext(Object o) {
                // The map is created on the first reply, so tariffData, and with it the adapter's
                // click handling, stays inactive until at least one reply arrives. A transponder
                // that appears twice keeps its last reply.
                if (tariffData == null) {
                    tariffData = new HashMap<>();
                }
                Pair<Transponder, List<TariffOption>> pair = (Pair<Transponder, List<TariffOption>>) o;
                tariffData.put(pair.first, pair.second);
            }
        });
    }

    /**
     * Returns while tariffData is null and leaves the dialog as it is.
     */
    private void fetchOptions(Transponder transponder) {
        if (tariffData == null) {
            return;
        }

        // Every button starts disabled, so an option missing from the list stays unavailable. A
        // transponder whose list has not arrived yet gets every button disabled.
        for (CompositeTariffButton btn : mRadioBtns) {
            btn.disable(true);
        }

        List<TariffOption> options = tariffData.get(transponder);
        if (options == null) {
            options = new ArrayList<>();
        }

        // Each listed option enables its button only when its status equals
        // STATUS_AVAILABLE_TO_CONNECT. For example, an option with status 1 whose id is at
        // serviceIds index 3 keeps mRadioBtns.get(3) disabled.
        for (TariffOption option : options) {
            int id = -1;
            switch (option.getServiceId()) {
                case "2500940000000000000002":
                    id = 0;
                    break;
                case "2500940000000000000004":
                    id = 1;
                    break;
                case "2500940000000000000003":
                    id = 2;
                    break;
                case "2500940000000000000005":
                    id = 3;
                    break;
                case "2500940000000000000006":
                    id = 4;
                    break;
                case "2500940000000000000007":
                    id = 5;
                    break;
            }

            switch (id) {
                case 0:
                    mRadioBtns.get(0).disable(option.getStatus() != STATUS_AVAILABLE_TO_CONNECT);
                    break;
                case 1:
                    mRadioBtns.get(1).disable(option.getStatus() != STATUS_AVAILABLE_TO_CONNECT);
                    break;
                case 2:
                    mRadioBtns.get(2).disable(option.getStatus() != STATUS_AVAILABLE_TO_CONNECT);
                    break;
                case 3:
                    mRadioBtns.get(3).disable(option.getStatus() != STATUS_AVAILABLE_TO_CONNECT);
                    break;
                case 4:
                    mRadioBtns.get(4).disable(option.getStatus() != STATUS_AVAILABLE_TO_CONNECT);
                    break;
                case 5:
                    mRadioBtns.get(5).disable(option.getStatus() != STATUS_AVAILABLE_TO_CONNECT);
                    break;
            }
        }

        // A choice that became unavailable on this transponder is dropped: its button is unchecked
        // and recoloured, mTariffOptionId is cleared and the connect button is disabled. The
        // uncheck fires radioCheckedListener with false, which does nothing.
        for (CompositeTariffButton btn : mRadioBtns) {
            if (btn.isDisabled && btn.mRadioButton.isChecked()) {
                btn.mRadioButton.setChecked(false);
                int color = ContextCompat.getColor(getActivity(), R.color.colorBlack);
                btn.name.setTextColor(color);
                btn.date.setTextColor(color);
                mTariffOptionId = null;
                disableConnectBtn(connectBtn, true);
            }
        }

        // Passes the raw entry. If this transponder has no list, or an empty one, setStartDates
        // returns early and the date labels shown before stay as they were.
        setStartDates(tariffData.get(transponder));
        showProgrees(false);
    }

    private void clearDates() {
        for (CompositeTariffButton btn : mRadioBtns) {
            btn.date.setVisibility(View.GONE);
        }
    }

    /**
     * Handles two groups of buttons: indexes 0, 1, 4 and 5, and indexes 2 and 3. A group's dates
     * are shown only when at least one of its options is not available to connect; then each
     * option of that group goes through setDateForBtn.
     */
    private void setStartDates(List<TariffOption> options) {
        if (options == null || options.size() < 1) {
            return;
        }

        // Hides every date first, so labels from a transponder picked earlier do not stay on
        // screen.
        clearDates();

        boolean isLor = false;
        boolean isTruck = false;

        for (TariffOption currentOption : options) {
            options.indexOf(currentOption);
            if ((currentOption.getServiceId().equalsIgnoreCase("2500940000000000000002") ||
                    currentOption.getServiceId().equalsIgnoreCase("2500940000000000000004") ||
                    currentOption.getServiceId().equalsIgnoreCase("2500940000000000000006") ||
                    currentOption.getServiceId().equalsIgnoreCase("2500940000000000000007")) &&
                    currentOption.getStatus() != STATUS_AVAILABLE_TO_CONNECT) {
                isLor = true;
            }

            if ((currentOption.getServiceId().equalsIgnoreCase("2500940000000000000003") ||
                    currentOption.getServiceId().equalsIgnoreCase("2500940000000000000005")) &&
                    currentOption.getStatus() != STATUS_AVAILABLE_TO_CONNECT) {
                isTruck = true;
            }
        }

        if (!isLor) {
            mRadioBtns.get(0).date.setVisibility(View.GONE);
            mRadioBtns.get(1).date.setVisibility(View.GONE);
            mRadioBtns.get(4).date.setVisibility(View.GONE);
            mRadioBtns.get(5).date.setVisibility(View.GONE);
        } else {
            for (TariffOption currentOption : options) {
                // This switch numbers the four ids 0 to 3 in its own order, and the second switch
                // maps those numbers to buttons 0, 1, 4 and 5. For example, the id at serviceIds
                // index 5 gives id 3 and lands on mRadioBtns.get(5).
                int id = -1;
                switch (currentOption.getServiceId()) {
                    case "2500940000000000000007":
                        id = 3;
                        break;
                    case "2500940000000000000006":
                        id = 2;
                        break;
                    case "2500940000000000000004":
                        id = 1;
                        break;
                    case "2500940000000000000002":
                        id = 0;
                        break;
                }
                switch (id) {
                    case 0:
                        setDateForBtn(mRadioBtns.get(0), currentOption);
                        break;
                    case 1:
                        setDateForBtn(mRadioBtns.get(1), currentOption);
                        break;
                    case 2:
                        setDateForBtn(mRadioBtns.get(4), currentOption);
                        break;
                    case 3:
                        setDateForBtn(mRadioBtns.get(5), currentOption);
                        break;
                }
            }
        }
        if (!isTruck) {
            mRadioBtns.get(2).date.setVisibility(View.GONE);
            mRadioBtns.get(3).date.setVisibility(View.GONE);
        } else {
            for (TariffOption currentOption : options) {
                // The ids at serviceIds indexes 2 and 3 map to buttons 2 and 3.
                int id = -1;
                switch (currentOption.getServiceId()) {
                    case "2500940000000000000003":
                        id = 0;
                        break;
                    case "2500940000000000000005":
                        id = 1;
                        break;
                }
                switch (id) {
                    case 0:
                        setDateForBtn(mRadioBtns.get(2), currentOption);
                        break;
                    case 1:
                        setDateForBtn(mRadioBtns.get(3), currentOption);
                        break;
                }
            }
        }
    }

    /**
     * A connected option shows its next date with the R.string.to format; any other status shows
     * its start date with R.string.from. A null date leaves the label hidden, as clearDates left
     * it.
     */
    private void setDateForBtn(CompositeTariffButton btn, TariffOption option) {
        if (option.getStatus() == STATUS_OPTION_CONNECTED) {
            if (option.getNextDt() != null) {
                btn.date.setText(String.format(getString(R.string.to), DateUtils.parseDateStartTariffBtn(option.getNextDt())));
                btn.date.setVisibility(View.VISIBLE);
            }
        } else {
            if (option.getStartDt() != null) {
                btn.date.setText(String.format(getString(R.string.from), DateUtils.parseDateStartTariffBtn(option.getStartDt())));
                btn.date.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.toolbar_tariff_options);
    }

    @OnClick(R.id.connectBtn)
    public void connectBtnClick() {
        // Opens the final screen with the bundle of every option of the picked transponder whose
        // service id equals mTariffOptionId. If none matches, nothing happens.
        List<TariffOption> data = tariffData.get(mTransponder);
        for (TariffOption option : data) {
            if (TextUtils.equals(option.getServiceId(), mTariffOptionId)) {
                getTransitManager().switchFragment(TariffConnectFinalFragment.class, option.toBundle());
            }
        }
    }

    private void checkData() {
        // TextUtils.isEmpty treats a null id and an empty id alike.
        boolean isDisable = TextUtils.isEmpty(mTariffOptionId) || mTransponder == null;
        disableConnectBtn(connectBtn, isDisable);
    }

    private void disableConnectBtn(Button btn, boolean isDisable) {
        btn.setEnabled(!isDisable);
        // Half opacity shows the disabled state.
        btn.setAlpha(isDisable ? 0.5f : 1f);
    }

    /**
     * The dialog cannot be cancelled, so it stays open until some path calls showProgrees(false).
     */
    private void showProgrees(boolean isShowing) {
        if (isShowing) {
            if (dialog == null) {
                dialog = new MaterialDialog.Builder(getActivity())
                        .content(R.string.wait)
                        .progress(true, 0)
                        .cancelable(false)
                        .build();
            }
            dialog.show();
        } else {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    /**
     * The dialog belongs to the activity of this view; a recreated view builds its own.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismisses the dialog before dropping the reference, so no open dialog outlives the view.
        showProgrees(false);
        dialog = null;
    }

    @Override
    protected int getNavigationIconResId() {
        return R.drawable.ic_arrow_back;
    }
}
