/*
 * Lists the tariff options already connected to the account, and lets the user cancel one or
 * toggle its auto-renewal. loadContent opens a blocking progress dialog, then either reads the
 * local copy first through fetchData, which can fall back to the API, or goes straight to the API,
 * depending on the flag read in parseArguments; swipe-to-refresh always goes to the API. Adapter
 * callbacks lead either to a confirmation popup and deleteTariff, or to changeAutoRenewStatus. The
 * lazily built progress dialog, the adapter and the empty-state container are shared by all of
 * these paths.
 */
package com.selrora.whsdapp.view.fragment.tariffoptions;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.selrora.whsdapp.R;
import com.selrora.whsdapp.controller.network.NetworkManager;
import com.selrora.whsdapp.controller.preference.Preference;
import com.selrora.whsdapp.model.ConnectedTariffModel;
import com.selrora.whsdapp.model.SimpleDialogData;
import com.selrora.whsdapp.model.Transponder;
import com.selrora.whsdapp.model.network.Result;
import com.selrora.whsdapp.view.adapter.TariffConnectedAdapter;
import com.selrora.whsdapp.view.annotation.Layout;
import com.selrora.whsdapp.view.dialog.DialogType;
import com.selrora.whsdapp.view.dialog.event.IDialogCallbackListener;
import com.selrora.whsdapp.view.fragment.AbstractFragment;

import java.util.List;

import timber.log.Timber;

@Layout(R.layout.fragment_connected_tariff_options_list)
public class ConnectedTariffOptionListFragment extends AbstractFragment {

    /**
     * Argument key for the flag that makes loadContent try the local copy before the API.
     */
    public static final String EXTRA_DONT_RELOAD_LIST = "EXTRA_DONT_RELOAD_LIST";
    /**
     * Response values of the delete call that deleteTariff's switch matches; they are compared as
     * strings.
     */
    public static final String DELETE_TARIFF_SUCCESS = "0";
    public static final String DELETE_TARIFF_FAILED = "-1";


    @BindView(R.id.emptyStateContainer)
    ViewGroup emptyStateContainer;

    @BindView(R.id.empty_list_stub)
    TextView emptyListStub;

    @BindView(R.id.rv_options)
    protected RecyclerView mRecyclerView;

    /**
     * Stays false when there is no arguments bundle at all, but becomes true when a bundle exists
     * without the key, because of getBoolean's default.
     */
    private boolean dontReloadData;
    private TariffConnectedAdapter adapter;
    private MaterialDialog dialog;

    @Override
    protected void parseArguments() {
        super.parseArguments();
        if(getArguments()!=null) {
            // Example: a bundle without EXTRA_DONT_RELOAD_LIST gives true, so loadContent reads
            // local data first; a bundle with the key set to false goes straight to the API.
            dontReloadData = getArguments().getBoolean(EXTRA_DONT_RELOAD_LIST,true);
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        initToolbar();
        // The adapter is built only once, so a recreated view's new list gets the existing adapter
        // and its data.
        initAdapter();
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        // A pull-to-refresh always asks the API, with the empty state hidden while the request
        // runs.
        mSwipeRefreshLayout.setOnRefreshListener(() -> fetchDataFromApi(false));

    }
    /**
     * localStub decides whether the empty state is shown while the request runs; fetchData passes
     * true after finding no local rows.
     */
    private void fetchDataFromApi(boolean localStub) {
        showEmptyStub(localStub);
        executeObservable(NetworkManager.getInstance().remoteConnectedTariffOptions(), new SimpleSubscriber<Result<List<ConnectedTariffModel>>>() {
            @Override
            public void onSuccess(Result<List<ConnectedTariffModel>> connectedTariffModelListResult) {
                super.onSuccess(connectedTariffModelListResult);
                showDialogProgrees(false);
                showSwipeProgress(false);
                // An empty server list shows the empty state, and the adapter's data is replaced
                // only when rows came back.
                showEmptyStub(connectedTariffModelListResult.getData().size() == 0);
                if(connectedTariffModelListResult.getData().size()>0) {
                    adapter.setData(connectedTariffModelListResult.getData());
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                showDialogProgrees(false);
                showSwipeProgress(false);
                // Only a connection error message is shown; the list keeps whatever rows it
                // already had.
                getAbstractActivity().showErrorMessage(getString(R.string.error_no_connection));
            }
        });
    }

    private void initAdapter() {
        if (adapter == null) {
            adapter = new TariffConnectedAdapter();
        }
        // The listener is set on every view creation, so adapter callbacks always reach this
        // fragment's current views and dialogs.
        adapter.setTariffConnectedListener(new TariffConnectedAdapter.TariffConnectedListener() {
            @Override
            public void abolitionTariff(String tariffId) {
                showDeletePopup(tariffId);
            }

            @Override
            public void changeAutoRenew(String serviceId, int autoRenewFlag) {
                changeAutoRenewStatus(autoRenewFlag, serviceId);
            }
        });
        // The list is handed a vertical linear layout and the shared adapter; the enabled flag is
        // switched off before that.
        mRecyclerView.setEnabled(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),  RecyclerView.VERTICAL, false));
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Asks for confirmation before deleting; only the OK callback leads to deleteTariff with the
     * captured id.
     */
    private void showDeletePopup(String id) {
        DialogType.SIMPLE.showDialog(getFragmentManager(), new IDialogCallbackListener() {
            @Override
            public void onOK(Object data) {
                deleteTariff(id);
            }

            @Override
            public void onCancel(Object data) {
                Timber.d("cancel clicked");
            }

            @Override
            public void onItemClick(Object o) {

            }
        }, new SimpleDialogData(null, getString(R.string.dialog_delete_tariff), getString(R.string.continue_text), getString(R.string.abolition_text)));
    }

    /**
     * Sends the new auto-renew flag at once with no progress dialog; a failure hands the id back
     * to the adapter's updateSwitch for that row.
     */
    public void changeAutoRenewStatus(int autoRenewFlag, String id) {
        executeObservable(NetworkManager.getInstance().changeTariffOption(autoRenewFlag, id), new SimpleSubscriber<Result<List<Transponder>>>() {
            @Override
            public void onSuccess(Result<List<Transponder>> listResult) {
                Timber.d("autorewnew status for option with id %s was changed to %s",id,autoRenewFlag);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                adapter.updateSwitch(id);
            }
        });
    }



    /**
     * The progress dialog opened here is dismissed by the count refresh on success, or directly on
     * failure or error.
     */
    public void deleteTariff(String id) {
        showDialogProgrees(true);
        executeObservable(NetworkManager.getInstance().deleteTariffOption(id), new SimpleSubscriber<Result<String>>() {
            @Override
            public void onSuccess(Result<String> data) {
                switch (data.getData()) {
                    case DELETE_TARIFF_SUCCESS:
                        // The count refresh runs before the local row removal and is what
                        // dismisses the progress dialog on this path.
                        updateTariffParamsCountAfterDelete();
                        Timber.d("tariff option with id %s was deleted",id);
                        adapter.deleteTariffById(id);
                        // After removing the row locally, the empty state reappears when no rows
                        // are left, without reloading the list.
                        showEmptyStub(adapter.getItemCount()==0);
                        break;

                    case DELETE_TARIFF_FAILED:
                        showDialogProgrees(false);
                        break;
                }
            }

            @Override
            public void onError(Throwable e) {
                showDialogProgrees(false);
            }
        });
    }

    /**
     * Refetches the remote list only to store its size as the saved tariff option count, then
     * dismisses the progress dialog on success or error.
     */
    private void updateTariffParamsCountAfterDelete() {
        executeObservable(NetworkManager.getInstance().remoteConnectedTariffOptions(), new SimpleSubscriber<Result<List<ConnectedTariffModel>>>() {
            @Override
            public void onSuccess(Result<List<ConnectedTariffModel>> connectedTariffModelListResult) {
                super.onSuccess(connectedTariffModelListResult);
                    Preference.setTariffOptionsCount(connectedTariffModelListResult.getData().size());
                showDialogProgrees(false);
            }

            @Override
            public void onError(Throwable e) {
                showDialogProgrees(false);
            }
        });

    }

    @Override
    protected void loadContent() {
        // The dialog shown here is dismissed by whichever fetch callback runs first.
        showDialogProgrees(true);
        if (dontReloadData) {
            fetchData();
        } else {
            fetchDataFromApi(false);
        }
    }

    /**
     * Reads local data first. An empty local list or a failed read falls back to the API, with the
     * empty state shown in the meantime.
     */
    private void fetchData() {
        executeObservable(NetworkManager.getInstance().localConnectedTariffOptions(), new SimpleSubscriber<Result<List<ConnectedTariffModel>>>() {
            @Override
            public void onSuccess(Result<List<ConnectedTariffModel>> connectedTariffModelListResult) {
                showDialogProgrees(false);
                showSwipeProgress(false);
                if (connectedTariffModelListResult.getData().size() == 0) {
                    fetchDataFromApi(true);
                } else {
                    adapter.setData(connectedTariffModelListResult.getData());
                }
            }

            @Override
            public void onError(Throwable e) {
                showDialogProgrees(false);
                showSwipeProgress(false);
                fetchDataFromApi(true);
            }
        });
    }

    /**
     * The dialog is built once on the first show and then reused; hiding before it was ever built
     * does nothing.
     */
    private void showDialogProgrees(boolean isShow) {
        if (isShow) {
            if (dialog == null) {
                // Indeterminate and not cancelable, so the user cannot dismiss it while a request
                // runs.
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

    /**
     * The dialog belongs to the activity of this view; a recreated view builds its own.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissing before dropping the reference keeps a still-visible dialog from outliving the
        // view that opened it.
        showDialogProgrees(false);
        dialog = null;
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.toolbar_tariff_options);
    }

    @Override
    protected int getNavigationIconResId() {
        return R.drawable.ic_arrow_back;
    }

    private void showEmptyStub(boolean show) {
        // GONE rather than INVISIBLE, so a hidden empty state takes no layout space.
        emptyStateContainer.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void showProgress(boolean show) {
        // The base class's progress display is shown only while the list has no rows; once rows
        // exist, every request passes false instead.
        if (show && adapter.getItemCount() == 0) {
            super.showProgress(true);
        } else {
            super.showProgress(false);
        }
    }


}
