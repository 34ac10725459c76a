/*
 * Lets the user pay for one of their stored transponders by entering only an amount, through the
 * base submit button, the keyboard Done action or Google Pay. loadContent fills the list from
 * locally stored transponders, and checkTranspondersStatus sets the shared operationBlocked flag
 * from their status codes and product ids. getPan picks the transponder being paid for and cuts
 * its pan down to the transponder id length. The Google Pay path is the same as in
 * PaymentFragment: a token from PaymentsActivity leads to a profile fetch, an optional mobi string
 * fetch and an authorized or unauthorized gateway call, and "ok" leads to GooglePaymentFragment.
 */
package com.selrora.whsdapp.view.fragment.payments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.selrora.whsdapp.CollectionUtils;
import com.selrora.whsdapp.R;
import com.selrora.whsdapp.controller.network.NetworkManager;
import com.selrora.whsdapp.controller.network.utils.NetworkUtils;
import com.selrora.whsdapp.controller.preference.Preference;
import com.selrora.whsdapp.model.SimpleDialogData;
import com.selrora.whsdapp.model.Transponder;
import com.selrora.whsdapp.model.UserProfile;
import com.selrora.whsdapp.model.network.GpayGatewayAnswer;
import com.selrora.whsdapp.model.network.Result;
import com.selrora.whsdapp.view.activity.PaymentsActivity;
import com.selrora.whsdapp.view.adapter.TranspondersAdapter;
import com.selrora.whsdapp.view.annotation.Layout;
import com.selrora.whsdapp.view.dialog.DialogType;
import com.selrora.whsdapp.view.dialog.event.IDialogCallbackListener;
import com.selrora.whsdapp.view.fragment.AbstractFragment;

import java.util.List;

import rx.Observable;
import rx.Observer;

import timber.log.Timber;

/**
 * Payment fragment for the user's stored transponders
 */
@Layout(R.layout.fragment_payment_transponders)
public class PaymentTranspondersFragment extends AbstractPaymentFragment {

    /**
     * A transponder counts as blocked when its status equals this code or its product id equals
     * PRODUCT_ID_BLOCKED; checkTranspondersStatus and getPan both use this test.
     */
    private static final int TRANSPONDER_BLOCKED = Transponder.StatusCode.BLOCKED;
    private static final String PRODUCT_ID_BLOCKED = "2500930000000000000002";

    @BindView(R.id.rv_transponders)
    RecyclerView rvTransponders;
    private TranspondersAdapter adapter;
    @BindView(R.id.gPayButton)
    View gPayButton;

    @Override
    protected void initView(View parentView) {
        super.initView(parentView);
        // Registers the token callback after the base setup; the host must be a PaymentsActivity,
        // or the cast throws.
        initBundle();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        rvTransponders.setLayoutManager(layoutManager);

        // isFieldsReady dereferences adapter, so the fab state below can only be computed after
        // this assignment.
        adapter = new TranspondersAdapter(R.layout.item_transponder_not_selectable);
        rvTransponders.setAdapter(adapter);
        fab.setEnabled(isFieldsReady());
        etAmount.setOnEditorActionListener((v, actionId, event) -> {
            // The Done key submits the same way as the fab; other editor actions return false and
            // keep their default handling.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                onPaymentSubmitClicked();
                return true;
            }
            return false;
        });
        etAmount.requestFocusFromTouch();
        // 300 ms later the keyboard is shown and the amount field asks for focus again.
        etAmount.postDelayed(() -> {
            showKeyBoard(fab);
            etAmount.requestFocus();
        }, 300);
        if (checkGpayAvailable()) {
            initGooglePay();
            gPayButton.setOnClickListener(
                    v -> gPayOnClickListener(v));
        } else {
            // GONE removes the button from layout, unlike the INVISIBLE that onGooglePayAvailable
            // uses.
            gPayButton.setVisibility(View.GONE);
        }

    }

    private void updatedata(Bundle bundle) {
        // Progress is shown as soon as the token arrives; the later failure and success steps turn
        // it off.
        showPaymentProgress(true);
        String token = bundle.getString("token");
        onGpayResult(token);
    }

    private void onGpayResult(String token) {
        executeObservable(NetworkManager.getInstance().userProfile()
                        .flatMap(userProfileResult -> {
                            // The first profile in the result is cached into Preference, and only
                            // a non-empty phone triggers the mobi string request.
                            if (CollectionUtils.isCollectionNotNullOrEmpty(userProfileResult.getData())) {
                                UserProfile userProfile = userProfileResult.getData().get(0);
                                Preference.setUserInitials(userProfile.getInitials());
                                Preference.setUserEmail(userProfile.getEmail());
                                Preference.setUserLogin(userProfile.getLogin());
                                Preference.setUserPhone(userProfile.getPhone());
                                if (!TextUtils.isEmpty(userProfile.getPhone())) {
                                    return NetworkManager.getInstance().getMobiString(userProfile.getPhone());
                                }
                            }
                            // With no profile or no phone, an empty Result flows on, and it later
                            // selects the unauthorized gateway call.
                            return Observable.just(new Result<String>(""));
                        }),

                new AbstractFragment.SimpleSubscriber<Result<String>>() {
                    @Override
                    public void onNext(Result<String> mobiString) {
                        Result<String> result = mobiString;
                        // An unsuccessful mobi string result is treated as empty, so the payment
                        // falls back to the unauthorized call instead of stopping.
                        if (!mobiString.isSuccessful()){
                            result = new Result<>("");
                        }
                        onSuccess(result);
                    }
                    @Override
                    public void onError(Throwable e) {
                        // Errors from the profile or mobi string chain end the Google Pay attempt.
                        super.onError(e);
                        onGooglePayFinished();
                        showPaymentProgress(false);
                    }

                    @Override
                    public void onSuccess(Result<String> mobiString) {
                        // Connectivity is rechecked before any gateway call is made.
                        if (NetworkUtils.isInternetDisable()) {
                            getAbstractActivity().getErrorHandler().showMessage(R.string.error_no_connection);
                            showPaymentProgress(false);
                        } else {
                            sendDataToGate(token, mobiString.getData());
                        }
                    }
                });
    }

    private Observer<GpayGatewayAnswer> getSubscriber() {
        return new Observer<GpayGatewayAnswer>() {
            @Override
            public void onCompleted() {
                //do nothing
            }

            @Override
            public void onError(Throwable e) {
                getAbstractActivity().getErrorHandler().showMessage(getString(R.string.requestError));
                gPayButton.setEnabled(true);
                showPaymentProgress(false);
            }

            @Override
            public void onNext(GpayGatewayAnswer response) {
                if (NetworkUtils.isInternetDisable()) {
                    getAbstractActivity().getErrorHandler().showMessage(R.string.error_no_connection);
                    onGooglePayFinished();
                    showPaymentProgress(false);
                } else {
                    // Only the exact string "ok" completes the payment; any other value shows the
                    // answer's error text and re-enables both buttons.
                    if ("ok".equals(response.success)){
                        onSuccess(response);
                    } else {
                        getAbstractActivity().getErrorHandler().showMessage(response.error);
                        onGooglePayFinished();
                        showPaymentProgress(false);
                    }
                }
            }

            private void onSuccess(GpayGatewayAnswer response) {
                Bundle bundle = new Bundle();
                // The keys "Amount" and "Pan" carry the paid values to GooglePaymentFragment.
                bundle.putString("Amount", getAmount());
                bundle.putString("Pan", getPan());
                showPaymentProgress(false);
                getTransitManager().switchFragment(GooglePaymentFragment.class, bundle);
            }
        };
    }

    private void sendDataToGate(String token, String mobiString) {
        // An empty token sends nothing; otherwise an empty mobi string selects the unauthorized
        // call and any other value the authorized one.
        if (!token.isEmpty()) {
            showPaymentProgress(true);
            if (mobiString.isEmpty()) {
                executeObservable(NetworkManager.getInstance().sendTokenUnauthorized(token, getPan(), getAmount()), getSubscriber());
            } else {
                executeObservable(NetworkManager.getInstance().sendTokenAuthorized(token, getPan(), getAmount(), mobiString), getSubscriber());
            }
        }
    }


    @Override
    protected void loadContent() {
        executeObservable(NetworkManager.getInstance().readLocalTransponders(),
                new AbstractFragment.SimpleSubscriber<Result<List<Transponder>>>() {
                    @Override
                    public void onSuccess(Result<List<Transponder>> result) {
                        List<Transponder> transpondersList = result.getData();

                        // An empty or null list leaves the adapter, the fab state and
                        // operationBlocked as they were.
                        if (CollectionUtils.isCollectionNotNullOrEmpty(transpondersList)) {
                            adapter.setData(transpondersList);
                            fab.setEnabled(isFieldsReady());
                            // Runs after setData, so the status check sees the newly loaded list.
                            checkTranspondersStatus(adapter.getData());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * operationBlocked stays true unless at least one transponder has neither the blocked status
     * nor the blocked product id. For example, two transponders, one with status 3 and one with
     * PRODUCT_ID_BLOCKED, leave it true.
     */
    private void checkTranspondersStatus(List<Transponder> data) {
        // Starts as blocked, and the loop clears it at the first usable transponder; the flag is a
        // base class field.
        operationBlocked = true;

        for (Transponder transponder : data) {
            if (transponder.getStatusRef() != TRANSPONDER_BLOCKED &&
                    !TextUtils.equals(transponder.getProductId(), PRODUCT_ID_BLOCKED)) {
                operationBlocked = false;
                break;
            }
        }
    }

    @Override
    protected void showErrorDialog() {
        super.showErrorDialog();
        // Adds a simple dialog with the blocked-transponder message after the base behaviour; OK
        // navigates away through onNavigationClicked, while cancel only logs.
        DialogType.SIMPLE
                .showDialog(getFragmentManager(), new IDialogCallbackListener() {
                    @Override
                    public void onOK(Object source) {
                        Timber.d("OK clicked");
                        onNavigationClicked();
                    }

                    @Override
                    public void onCancel(Object source) {
                        Timber.d("cancel clicked");
                    }

                    @Override
                    public void onItemClick(Object source) {
                        //empty
                    }
                }, new SimpleDialogData(getString(R.string.error_payment), getString(R.string.payment_transponder_blocked), getString(R.string.date_picker_text_ok), null));
    }


    /**
     * Use the pan of the first not blocked transponder, or of the first one if all are blocked
     *
     * @return the trailing transponder id digits of the pan
     */
    @Override
    protected String getPan() {
        String pan;

        try {
            // Returns null while the adapter does not exist yet, for example before initView has
            // run.
            if (adapter == null) {
                return null;
            }

            // Item 0 is the fallback when every transponder fails the unblocked test in the loop.
            Transponder transponder = adapter.getItem(0);
            List<Transponder> data = adapter.getData();
            for (Transponder transpo : data) {
                if (transpo.getStatusRef() != TRANSPONDER_BLOCKED &&
                        !TextUtils.equals(transpo.getProductId(), PRODUCT_ID_BLOCKED)) {
                    transponder = transpo;
                    break;
                }
            }
            pan = transponder.getPan();

            int panLength = pan.length();
            int transponderIdLength = getResources().getInteger(R.integer.transponder_id_length);
            // Keeps the trailing characters: with a resource length of 10, a 16-character pan
            // becomes its last 10 characters, while a pan of 10 or fewer characters yields the
            // empty string resource.
            if (panLength > transponderIdLength) {
                pan = pan.substring(panLength - transponderIdLength);
            } else {
                pan = getString(R.string.empty);
            }

        } catch (NullPointerException e) {
            // Any NullPointerException in this lookup, for example from a null pan, is logged and
            // turns into a null result.
            pan = null;
            Timber.e(e, "NPE on getPan");
        }
        return pan;
    }


    @Override
    protected void onGooglePayAvailable(boolean available) {
        gPayButton.setVisibility(available ? View.VISIBLE : View.INVISIBLE);
    }


    @Override
    protected void onGooglePayStarted() {
        // Both buttons stay disabled while a Google Pay attempt is in progress.
        gPayButton.setEnabled(false);
        fab.setEnabled(false);
    }

    @Override
    protected void onGooglePayFinished() {
        gPayButton.setEnabled(true);
        fab.setEnabled(true);
    }

    private void gPayOnClickListener(View view) {
        // requestPayment runs only when a transponder is loaded and the amount passes
        // validateFields.
        if (isFieldsReady() && validateFields()) {
            requestPayment(getAmount());
        }
    }

    private void initBundle() {
        ((PaymentsActivity) getActivity()).setOnBundleSelected((bundle) -> updatedata(bundle));
    }

    @Override
    protected boolean isFieldsReady() {
        // Ready needs at least one loaded transponder and a non-empty amount; the pan itself is
        // not checked here.
        return adapter.getItemCount() > 0
                && etAmount.length() > 0;
    }
}
