/*
 * Lets the user pay for a transponder whose id is typed by hand, either through the base class's
 * submit button or through Google Pay. The submit button is enabled only while both the
 * transponder id and amount fields hold text. validateFields checks the id length and the amount
 * range before a Google Pay request starts. The token comes back later through a callback
 * registered on PaymentsActivity, then passes through a user profile fetch, an optional mobi
 * string fetch and a gateway call chosen by whether that string is empty. A gateway answer of "ok"
 * switches to GooglePaymentFragment, while the failure paths show or delegate an error and hide
 * the progress indicator.
 */
package com.selrora.whsdapp.view.fragment.payments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnTextChanged;

import com.google.android.material.textfield.TextInputLayout;
import com.selrora.whsdapp.CollectionUtils;
import com.selrora.whsdapp.R;
import com.selrora.whsdapp.controller.network.NetworkManager;
import com.selrora.whsdapp.controller.network.utils.NetworkUtils;
import com.selrora.whsdapp.controller.preference.Preference;
import com.selrora.whsdapp.model.UserProfile;
import com.selrora.whsdapp.model.network.GpayGatewayAnswer;
import com.selrora.whsdapp.model.network.Result;
import com.selrora.whsdapp.view.activity.PaymentsActivity;
import com.selrora.whsdapp.view.annotation.Layout;
import com.selrora.whsdapp.view.fragment.AbstractFragment;

import rx.Observable;
import rx.Observer;

@Layout(R.layout.fragment_payment)
public class PaymentFragment extends AbstractPaymentFragment {
    @BindView(R.id.et_payment_transponder_id)
    EditText etTransponderId;

    @BindView(R.id.til_payment_transonder_id)
    TextInputLayout tilTransponderId;

    @BindView(R.id.gPayButton)
    View gPayButton;

    @Override
    protected void initView(View parentView) {
        // Registers the token callback on the host activity before the base setup runs; the cast
        // means the host must be a PaymentsActivity, or a ClassCastException is thrown.
        initBundle();
        super.initView(parentView);
        // Starts disabled unless both fields already hold text; the transponder field's text
        // watcher keeps it current afterwards.
        fab.setEnabled(isFieldsReady());
        etTransponderId.requestFocusFromTouch();

        // Focus is requested once at once and again 300 ms later through the view's message queue.
        etTransponderId.postDelayed(() -> {
            etTransponderId.requestFocus();
        }, 300);

        // Without Google Pay support the button is GONE and takes no layout space, whereas
        // onGooglePayAvailable hides it with INVISIBLE, which keeps its space.
        if (checkGpayAvailable()) {
            initGooglePay();
            gPayButton.setOnClickListener(
                    v -> gPayOnClickListener(v));
        } else {
            gPayButton.setVisibility(View.GONE);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        tilTransponderId.setHintAnimationEnabled(true);
    }

    @OnTextChanged(value = R.id.et_payment_transponder_id, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void onTransponderIdChanged() {
        fab.setEnabled(isFieldsReady());
    }

    @Override
    protected String getPan() {
        // Trimmed text of the id field; both gateway calls and the success bundle use this value.
        return etTransponderId.getText().toString().trim();
    }

    @Override
    protected boolean isFieldsReady() {
        // Only checks that neither field is empty; the length and range rules are in
        // validateFields.
        return etTransponderId.length() > 0
                && etAmount.length() > 0;
    }

    @Override
    protected boolean validateFields() {
        try {
            String pan = etTransponderId.getText().toString();
            // The id must have exactly the length given by the transponder_id_length resource, and
            // an empty field fails with the same error.
            if (TextUtils.isEmpty(pan) || pan.length() != getResources().getInteger(R.integer.transponder_id_length)) {
                getAbstractActivity().showErrorMessage(getString(R.string.error_payment_transponder_id_lenght));
                return false;
            }

            // Text that is not an int, including a number too large for int such as 99999999999,
            // throws and reaches the catch below.
            int amount = Integer.parseInt(getAmount());

            // Both bounds are inclusive, so an amount equal to the minimum or the maximum passes.
            if (amount < getResources().getInteger(R.integer.payment_amount_min)) {
                showAmountError(getString(R.string.payment_amount_small));
                return false;
            }
            if (amount > getResources().getInteger(R.integer.payment_amount_max)) {
                showAmountError(getString(R.string.payment_amount_large));
                return false;
            }

            hideAmountError();
            return true;
        } catch (NumberFormatException e) {
            // Unparseable amounts get the same message as amounts above the maximum.
            showAmountError(getString(R.string.payment_amount_large));
            return false;
        }

    }

    private void gPayOnClickListener(View view) {
        // Both checks run before requestPayment, so a click with an empty or invalid field starts
        // nothing.
        if (isFieldsReady() && validateFields()) {
            requestPayment(getAmount());
        }
    }

    @Override
    protected void onGooglePayAvailable(boolean available) {
        gPayButton.setVisibility(available ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    protected void onGooglePayStarted() {
        // Both buttons stay disabled while a Google Pay attempt is in progress, which blocks a
        // second submit.
        gPayButton.setEnabled(false);
        fab.setEnabled(false);
    }

    @Override
    protected void onGooglePayFinished() {
        gPayButton.setEnabled(true);
        fab.setEnabled(true);
    }

    private void initBundle() {
        ((PaymentsActivity) getActivity()).setOnBundleSelected((bundle) -> updatedata(bundle));
    }

    private void updatedata(Bundle bundle) {
        showPaymentProgress(true);
        String token = bundle.getString("token");
        onGpayResult(token);
    }

    private void onGpayResult(String token) {
        executeObservable(NetworkManager.getInstance().userProfile()
                        .flatMap(userProfileResult -> {
                            // The first profile in the result is cached into Preference before its
                            // phone is used.
                            if (CollectionUtils.isCollectionNotNullOrEmpty(userProfileResult.getData())) {
                                UserProfile userProfile = userProfileResult.getData().get(0);
                                Preference.setUserInitials(userProfile.getInitials());
                                Preference.setUserEmail(userProfile.getEmail());
                                Preference.setUserLogin(userProfile.getLogin());
                                Preference.setUserPhone(userProfile.getPhone());
                                // Only a non-empty phone triggers the mobi string request; when
                                // the phone is empty or no profile came back, an empty Result
                                // flows on and later selects the unauthorized gateway call.
                                if (!TextUtils.isEmpty(userProfile.getPhone())) {
                                    return NetworkManager.getInstance().getMobiString(userProfile.getPhone());
                                }
                            }
                            return Observable.just(new Result<String>(""));
                        }),

                new AbstractFragment.SimpleSubscriber<Result<String>>() {
                    @Override
                    public void onNext(Result<String> mobiString) {
                        Result<String> result = mobiString;
                        // An unsuccessful mobi string result is replaced by an empty one, so the
                        // payment goes on through the unauthorized call instead of stopping.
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
                        // Connectivity is checked again just before the gateway call; without it
                        // the attempt stops with a message.
                        if (NetworkUtils.isInternetDisable()) {
                            getAbstractActivity().getErrorHandler().showMessage(R.string.error_no_connection);
                            showPaymentProgress(false);
                        } else {
                            sendDataToGate(token, mobiString.getData());
                        }
                    }
                });
    }

    private void sendDataToGate(String token, String mobiString) {
        if (!token.isEmpty()) {
            showPaymentProgress(true);
            // An empty mobi string selects sendTokenUnauthorized, and any other value is passed to
            // sendTokenAuthorized; an empty token sends nothing at all.
            if (mobiString.isEmpty()) {
                executeObservable(NetworkManager.getInstance().sendTokenUnauthorized(token, getPan(), getAmount()), getSubscriber());
            } else {
                executeObservable(NetworkManager.getInstance().sendTokenAuthorized(token, getPan(), getAmount(), mobiString), getSubscriber());
            }
        }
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
                    // Only the exact string "ok" counts as a completed payment; any other value
                    // shows the answer's error text.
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

}
