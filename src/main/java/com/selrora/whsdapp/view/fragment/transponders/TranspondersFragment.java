/*
 * Shows either a guest prompt or the user's agreement and transponder list, and swaps the list for
 * one transponder's plates in the same place. loadContent picks the visible views from
 * NetworkManager.isUserUnAuthorized and loads data only into an empty list; pull-to-refresh
 * reloads both from the network. showPlates sets mSelectedTransponder and mPlatesAdapter together,
 * and onBackPressed clears them together. The plate calls (load, add, delete) read
 * mSelectedTransponder, so they work only while the plates are shown. A rename goes to the server
 * first and is stored locally only after it succeeds.
 */
package com.selrora.whsdapp.view.fragment.transponders;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.selrora.whsdapp.R;
import com.selrora.whsdapp.controller.network.NetworkManager;
import com.selrora.whsdapp.model.Plate;
import com.selrora.whsdapp.model.Transponder;
import com.selrora.whsdapp.model.UserAgreement;
import com.selrora.whsdapp.model.network.RenameTransponder;
import com.selrora.whsdapp.model.network.Result;
import com.selrora.whsdapp.view.adapter.EditTransponderAdapter;
import com.selrora.whsdapp.view.adapter.PanPlatesAdapter;
import com.selrora.whsdapp.view.adapter.event.EditTransponderClickListener;
import com.selrora.whsdapp.view.adapter.event.IItemClickListener;
import com.selrora.whsdapp.view.annotation.Layout;
import com.selrora.whsdapp.view.dialog.EditTransponderMaterialDialog;
import com.selrora.whsdapp.view.dialog.SetTransponderNumberTsDialog;
import com.selrora.whsdapp.view.dialog.event.SimpleDialogCallbackListener;
import com.selrora.whsdapp.view.fragment.AbstractFragment;
import com.selrora.whsdapp.view.view.transponders.TransponderAgreementView;
import com.selrora.whsdapp.view.view.transponders.TransponderUnAuthorizeView;

import java.util.List;

import rx.Observable;

import timber.log.Timber;

/**
 * The user's transponders under the contract. A guest sees only the invitation to log in. A tap on
 * a transponder opens its plates in place of the list; the pencil renames it.
 */
@Layout(R.layout.fragment_transponders)
public class TranspondersFragment extends AbstractFragment
        implements TransponderUnAuthorizeView.TransponderEmptyViewListener,
        PanPlatesAdapter.EditTransponderInterface {

    @BindView(R.id.transponder_agreement_view)
    TransponderAgreementView agreementView;

    @BindView(R.id.rv_transponders)
    RecyclerView rvTransponders;

    @BindView(R.id.rv_pan_plates)
    RecyclerView rvPanPlates;

    @BindView(R.id.unauthorize_view)
    TransponderUnAuthorizeView unAuthorizeView;

    /**
     * Created once in initView and kept while the plates are open, so going back restores the same
     * rows.
     */
    private EditTransponderAdapter mAdapter;

    /**
     * Rebuilt for each transponder that is opened, and null whenever the list is shown.
     */
    private PanPlatesAdapter mPlatesAdapter;

    /**
     * The transponder whose plates are shown; meaningful only while rv_pan_plates is visible.
     */
    private Transponder mSelectedTransponder;

    @Override
    protected void initView(View view) {
        super.initView(view);
        // The guest view calls back into openAuthorizeScreen through this listener.
        unAuthorizeView.setListener(this);

        rvTransponders.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new EditTransponderAdapter(R.layout.item_edit_transponder);
        // One listener serves both the row tap and the pencil. EditTransponderHolder passes the
        // pencil tap only to a listener that also implements EditTransponderClickListener.
        mAdapter.setClickListener(new TransponderClickListener());
        rvTransponders.setAdapter(mAdapter);

        // The plates list gets its layout manager now, but its adapter only in showPlates.
        rvPanPlates.setLayoutManager(new LinearLayoutManager(getActivity()));

        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        // A refresh loads both the agreement and the transponders from the network, and shows the
        // swipe spinner instead of the full-screen progress.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            loadAgreement();
            loadTransponders(NetworkManager.getInstance().transponderInfoFromNetwork(), true);
        });
    }

    @Override
    protected void loadContent() {
        boolean unAuthorized = NetworkManager.isUserUnAuthorized();
        unAuthorizeView.setVisibility(unAuthorized ? View.VISIBLE : View.GONE);
        agreementView.setVisibility(unAuthorized ? View.GONE : View.VISIBLE);
        // The refresh layout is hidden for a guest and while plates are open, so returning to the
        // screen keeps the plates in place.
        mSwipeRefreshLayout.setVisibility(unAuthorized || isPlatesShown() ? View.GONE : View.VISIBLE);

        // Coming back to a filled list keeps it; a login made meanwhile finds it empty.
        if (!unAuthorized && mAdapter.getItemCount() == 0) {
            loadAgreement();
            // Passing false means a first load shows the full-screen progress, but only while the
            // list is empty.
            loadTransponders(NetworkManager.getInstance().getTransponderInfo(), false);
        }
    }

    private void loadAgreement() {
        executeObservable(NetworkManager.getInstance().getUserAgreement(), new SimpleSubscriber<Result<UserAgreement>>() {
            // The empty onStart replaces the base one, so loading the agreement shows no progress
            // of its own.
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Result<UserAgreement> result) {
                super.onSuccess(result);
                agreementView.setAgreement(result.getData());
            }
        });
    }

    /**
     * The local list comes first when the source has one, then the network's.
     */
    private void loadTransponders(Observable<Result<List<Transponder>>> source, boolean showSwipeRefresh) {
        executeObservable(source, new SimpleSubscriber<Result<List<Transponder>>>() {
            @Override
            public void onStart() {
                // Example: a pull-to-refresh shows only the swipe spinner, a first load into an
                // empty list shows the full progress, and a later non-refresh load onto existing
                // rows shows neither.
                if (showSwipeRefresh) {
                    showSwipeProgress(true);
                } else if (mAdapter.getItemCount() == 0) {
                    showProgress(true);
                }
            }

            @Override
            public void onSuccess(Result<List<Transponder>> result) {
                super.onSuccess(result);
                // setData runs once per emission, so the last list to arrive is the one shown.
                mAdapter.setData(result.getData());
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                // The swipe spinner is stopped on both completion and error, since either one ends
                // the stream.
                showSwipeProgress(false);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                showSwipeProgress(false);
            }
        });
    }

    private void showEditTransponderDialog(Transponder transponder) {
        EditTransponderMaterialDialog dialog = new EditTransponderMaterialDialog();
        dialog.setArguments(transponder.toBundle());
        // The dialog writes the new alias into the transponder it returns.
        dialog.setCallbackListener(new SimpleDialogCallbackListener<Transponder>() {
            @Override
            public void onOK(Transponder object) {
                // The returned transponder takes the same server-then-store path as edits from the
                // plates header.
                updateTransponder(object);
            }
        });
        dialog.show(getFragmentManager(), EditTransponderMaterialDialog.class.getSimpleName());
    }

    /**
     * Sends the transponder's alias to the server, then stores it and redraws its row. The plates
     * header calls this while the user types, so the start shows no progress.
     */
    @Override
    public void updateTransponder(Transponder transponder) {
        // Only the product id and alias are sent; the whole transponder is kept for the local save
        // after success.
        RenameTransponder rename = new RenameTransponder(transponder.getCproductId(), transponder.getAlias());
        executeObservable(NetworkManager.getInstance().renameTransponder(rename), new SimpleSubscriber<Result<Void>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Result<Void> result) {
                super.onSuccess(result);
                // Local storage is touched only after the server accepts the new alias, so a
                // failed rename leaves the stored alias unchanged.
                saveTransponder(transponder);
            }
        });
    }

    private void saveTransponder(Transponder transponder) {
        executeObservable(NetworkManager.getInstance().updateTransponder(transponder), new SimpleSubscriber<Result<Boolean>>() {
            @Override
            public void onSuccess(Result<Boolean> result) {
                super.onSuccess(result);
                // The row is redrawn only once the local update has succeeded.
                mAdapter.updateTransponder(transponder);
            }
        });
    }

    private void showPlates(Transponder transponder) {
        mSelectedTransponder = transponder;
        // A new adapter is made for each transponder, so no plate state carries over from the one
        // opened before.
        mPlatesAdapter = new PanPlatesAdapter(R.layout.item_pan_plate, transponder);
        mPlatesAdapter.setPanPlateInterface(this);
        // Plate rows hand on their plate from the delete button; the header has no plate.
        mPlatesAdapter.setClickListener(plate -> {
            if (plate != null) {
                deletePlate(plate);
            }
        });
        // The plates the transponder already holds appear at once, and loadPlates then replaces
        // them with the server's list.
        mPlatesAdapter.setData(transponder.getPlates());
        rvPanPlates.setAdapter(mPlatesAdapter);

        // isPlatesShown and onBackPressed test exactly this state: refresh layout hidden and
        // rvPanPlates visible.
        mSwipeRefreshLayout.setVisibility(View.GONE);
        rvPanPlates.setVisibility(View.VISIBLE);

        loadPlates();
    }

    /**
     * Asks the server for the chosen transponder's plates; NetworkManager also stores them and sets
     * them on the transponder.
     */
    private void loadPlates() {
        // The transponder is captured now so a late reply can be matched against the current
        // selection.
        Transponder transponder = mSelectedTransponder;
        executeObservable(NetworkManager.getInstance().getPanPlatesForTransponderRemote(transponder),
                new SimpleSubscriber<Result<List<Plate>>>() {
                    @Override
                    public void onSuccess(Result<List<Plate>> result) {
                        super.onSuccess(result);
                        // A reply for a transponder that has since been closed or replaced is
                        // dropped. Example: open A, go back, open B; when A's reply arrives it is
                        // ignored because mSelectedTransponder is B.
                        if (transponder == mSelectedTransponder && mPlatesAdapter != null) {
                            mPlatesAdapter.setData(result.getData());
                        }
                    }
                });
    }

    @Override
    public void addPanPlateClicked() {
        SetTransponderNumberTsDialog dialog = new SetTransponderNumberTsDialog();
        // The new plate starts with no number and carries the selected transponder's product id,
        // which addPlate later sends.
        dialog.setArguments(new Plate(null, mSelectedTransponder.getCproductId()).toBundle());
        dialog.setCallbackListener(new SimpleDialogCallbackListener<Plate>() {
            @Override
            public void onOK(Plate object) {
                addPlate(object);
            }
        });
        dialog.show(getFragmentManager(), SetTransponderNumberTsDialog.class.getSimpleName());
    }

    private void addPlate(Plate plate) {
        // Once the server accepts the plate, the whole list is reloaded rather than the new plate
        // being appended locally.
        executeObservable(NetworkManager.getInstance().setPanPlatesForTransponder(plate.getPlate(), plate.getCproductId()),
                new SimpleSubscriber<Result<String>>() {
                    @Override
                    public void onSuccess(Result<String> result) {
                        super.onSuccess(result);
                        loadPlates();
                    }
                });
    }

    private void deletePlate(Plate plate) {
        // Deleting passes the selected transponder itself, whereas adding passes only its product
        // id; the list is reloaded after success.
        executeObservable(NetworkManager.getInstance().deletePanPlatesForTransponder(plate.getPlate(), mSelectedTransponder),
                new SimpleSubscriber<Result<String>>() {
                    @Override
                    public void onSuccess(Result<String> result) {
                        super.onSuccess(result);
                        loadPlates();
                    }
                });
    }

    private boolean isPlatesShown() {
        return rvPanPlates.getVisibility() == View.VISIBLE;
    }

    /**
     * Back from the plates returns to the list, whose rows then show the plates as they are now.
     *
     * @return true when the plates were closed, false when the screen itself should go back
     */
    public boolean onBackPressed() {
        if (!isPlatesShown()) {
            return false;
        }
        rvPanPlates.setVisibility(View.GONE);
        // Dropping the adapter and the selection here makes a late loadPlates reply fail its check
        // and do nothing.
        rvPanPlates.setAdapter(null);
        mPlatesAdapter = null;
        mSelectedTransponder = null;
        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
        // Set again rather than notified, so the rows get new views: a row's view keeps the plate
        // an earlier bind set when the transponder has none left.
        rvTransponders.setAdapter(mAdapter);
        return true;
    }

    @Override
    protected void onNavigationClicked() {
        // The toolbar arrow first closes the plates; only from the list does it perform the base
        // navigation.
        if (!onBackPressed()) {
            super.onNavigationClicked();
        }
    }

    @Override
    public void openAuthorizeScreen() {
        // Called by the guest view that was set up in initView.
        getAbstractActivity().runAuthorizationActivity();
    }

    @Override
    protected int getNavigationIconResId() {
        return R.drawable.ic_arrow_back;
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.transponders_toolbar_title);
    }

    /**
     * A tap on a row opens the transponder's plates; the pencil opens the rename dialog.
     */
    private class TransponderClickListener implements IItemClickListener<Transponder>, EditTransponderClickListener {

        @Override
        public void onItemClick(Transponder transponder) {
            Timber.d("transponder clicked: %s", transponder);
            showPlates(transponder);
        }

        @Override
        public void onTransponderClick(View view, Transponder transponder) {
            showEditTransponderDialog(transponder);
        }
    }
}
