/*
 * Shows a list of tariff options fetched from the network. The list is sorted by service id into
 * the order set by Constants.TARIFF_ORDER, and tapping a row opens TariffOptionConnectFragment
 * with that option's bundle. Both the first load and pull-to-refresh go through
 * getTariffOptionsFromApi, which fills the adapter and then hides both progress indicators, the
 * swipe spinner and the lazily built blocking dialog. getTariffOptionsFromDb reads the locally
 * stored options and falls back to the network only when none are stored.
 */
package com.selrora.whsdapp.view.fragment.tariffoptions;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.selrora.whsdapp.Constants;
import com.selrora.whsdapp.R;
import com.selrora.whsdapp.controller.network.NetworkManager;
import com.selrora.whsdapp.model.TariffOption;
import com.selrora.whsdapp.model.network.Result;
import com.selrora.whsdapp.view.adapter.TariffOptionsAdapter;
import com.selrora.whsdapp.view.annotation.Layout;
import com.selrora.whsdapp.view.fragment.AbstractFragment;

import java.util.Collections;
import java.util.List;

import timber.log.Timber;

@Layout(R.layout.fragment_tariff_options_list)
public class TariffOptionsListFragment extends AbstractFragment {

    @BindView(R.id.tariff_options_recycler)
    RecyclerView mRecyclerView;
    /**
     * Kept as a field so the adapter's animation listener can scroll to an exact position with a
     * pixel offset.
     */
    LinearLayoutManager mLayoutManager;

    private TariffOptionsAdapter mAdapter;

    /**
     * Built on first use by showProgrees and then reused, so repeated show calls never stack
     * dialogs.
     */
    private MaterialDialog dialog;

    @Override
    protected int getNavigationIconResId() {
        return R.drawable.ic_arrow_back;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);

        initToolbar();
        mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mAdapter = new TariffOptionsAdapter(R.layout.item_tariff_option);
        mAdapter.setClickListener(option -> {
            Timber.d("tariff option clicked: %s", option);
            getTransitManager().switchFragment(TariffOptionConnectFragment.class, option.toBundle());
        });
        mRecyclerView.setAdapter(mAdapter);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        // A refresh always goes to the network, never to the local store.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            Timber.d("onRefresh");
            getTariffOptionsFromApi();
        });
        // A non-last row is scrolled so its top sits at the list's top (offset 0). The last row is
        // offset by minus currentTop instead. With 5 items, position 4 is the only "last" case.
        mAdapter.setAnimationListener((position, currentTop) -> {
            boolean lastShown = position == mAdapter.getData().size() - 1;
            mLayoutManager.scrollToPositionWithOffset(position, !lastShown ? 0 : -currentTop);
        });
    }

    @Override
    protected void loadContent() {
        getTariffOptionsFromApi();
    }

    private void getTariffOptionsFromApi() {
        executeObservable(NetworkManager
                .getInstance()
                .remoteTariffOptions(), new SimpleSubscriber<Result<List<TariffOption>>>() {
            @Override
            public void onSuccess(Result<List<TariffOption>> data) {
                Timber.d("tariff options from api %s", data.getData());
                // Sorts the returned list in place by each service id's index in TARIFF_ORDER.
                // With an order of [a, b, c], comparing c against a gives 2 - 0 = 2, so a comes
                // first. Ids missing from the order sort ahead of all listed ones if indexOf
                // returns -1 for them, as List.indexOf does.
                Collections.sort(data.getData(), (tariffOption, tariffOption2) -> Constants.TARIFF_ORDER.indexOf(tariffOption.getServiceId()) - Constants.TARIFF_ORDER.indexOf(tariffOption2.getServiceId()));
                mAdapter.setTariffs(data.getData(), 0);
                // Both indicators are hidden because this load may have been started by a swipe,
                // by the first load or by the local-store fallback, which shows the dialog.
                showSwipeProgress(false);
                showProgrees(false);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                showSwipeProgress(false);
                showProgrees(false);
            }
        });
    }

    private void getTariffOptionsFromDb() {
        executeObservable(NetworkManager
                .getInstance()
                .readLocalTariffOptions(), new SimpleSubscriber<Result<List<TariffOption>>>() {
            @Override
            public void onSuccess(Result<List<TariffOption>> data) {
                Timber.d("tariff options from db %s", data.getData());
                // A null or empty local result counts as nothing stored. The dialog is then shown,
                // and dismissing it is left to the network call's callbacks.
                if (data.getData() != null && data.getData().size() != 0) {
                    Collections.sort(data.getData(), (tariffOption, tariffOption2) -> Constants.TARIFF_ORDER.indexOf(tariffOption.getServiceId()) - Constants.TARIFF_ORDER.indexOf(tariffOption2.getServiceId()));
                    mAdapter.setTariffs(data.getData(), 0);
                } else {
                    showProgrees(true);
                    getTariffOptionsFromApi();
                }
            }

            @Override
            public void onError(Throwable e) {
                showProgrees(false);
                super.onError(e);
            }
        });
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.toolbar_tariff_options);
    }

    /**
     * Builds an indeterminate, non-cancelable dialog once. Hiding before the dialog exists does
     * nothing.
     */
    private void showProgrees(boolean show) {
        if (show) {
            if (dialog == null) {
                dialog = new MaterialDialog.Builder(getActivity())
                        .content(R.string.wait)
                        .progress(true, 0)
                        .cancelable(false)
                        .build();
            }
            dialog.show();
        } else if (dialog != null) {
            dialog.dismiss();
        }
    }

}
