/*
 * Base screen for entering a payment amount and starting either a card web payment or a Google Pay
 * payment. Each edit of the amount updates the currency label, sets the submit button's enabled
 * state from the subclass's isFieldsReady, and clears the field error. Submit checks the amount
 * against integer resource bounds and, when allowed, opens WebPaymentFragment with the card and
 * amount. initGooglePay must run before requestPayment, because it creates the PaymentsClient that
 * requestPayment uses. The result arrives at the activity and must be passed to checkGPayResult,
 * which returns the payment token or an empty string.
 */
package com.selrora.whsdapp.view.fragment.payments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.wallet.AutoResolveHelper;
import com.google.android.gms.wallet.IsReadyToPayRequest;
import com.google.android.gms.wallet.PaymentData;
import com.google.android.gms.wallet.PaymentDataRequest;
import com.google.android.gms.wallet.PaymentsClient;
import com.google.android.material.textfield.TextInputLayout;
import com.selrora.whsdapp.R;
import com.selrora.whsdapp.controller.gpay.PaymentsUtil;
import com.selrora.whsdapp.model.WebViewData;
import com.selrora.whsdapp.view.fragment.AbstractFragment;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public abstract class AbstractPaymentFragment extends AbstractFragment {

    @BindView(R.id.fab) Button fab;
    @BindView(R.id.til_amount) TextInputLayout tilAmount;
    @BindView(R.id.et_payment_amount) EditText etAmount;
    @BindView(R.id.tv_payment_ruble) TextView tvRuble;
    @BindView(R.id.progressBarPayment) protected ProgressBar progress;


    /**
     * When true, a valid amount still does not navigate, and submit shows the error toast instead.
     */
    protected boolean operationBlocked;

    @Override
    public void onResume() {
        super.onResume();
        tilAmount.setHintAnimationEnabled(true);

        getAbstractActivity().showOrHideNavigationPanel(false);
    }

    protected void showPaymentProgress(boolean show) {
        // The null check lets this be called before binding or after unbind has cleared the field
        // without failing.
        if (this.progress != null) {
            this.progress.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    protected void showKeyBoard(View v) {
        // Focus comes first so the keyboard has a focused view to attach to. SHOW_IMPLICIT marks
        // the request as not made directly by the user.
        v.requestFocusFromTouch();
        InputMethodManager lManager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        lManager.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
    }

    @OnClick(R.id.fab)
    public void onPaymentSubmitClicked() {
        if (validateFields()) {
            // The order of the checks matters. An invalid amount stops here with its field error
            // already shown. Next, a blocked operation or a null pan gives the toast. Only a
            // valid, unblocked case that has a pan navigates.
            if (!operationBlocked && getPan() != null)
                getTransitManager().switchFragment(WebPaymentFragment.class, new WebViewData(getPan(), getAmount()).toBundle());
            else showErrorDialog();
        }
    }

    protected void showErrorDialog() {
        // The toast needs the activity, which is gone once the fragment is detached.
        if (!isAdded()) return;

        Toast.makeText(getActivity(), R.string.error_unknown, Toast.LENGTH_SHORT).show();
    }

    @OnTextChanged(value = R.id.et_payment_amount, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void onAmountChanged(Editable s) {
        // Typing "5" shows the label and deleting back to empty hides it.
        this.tvRuble.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
        this.fab.setEnabled(isFieldsReady());
        tilAmount.setErrorEnabled(false);
    }

    protected String getAmount() {
        return etAmount.getText().toString().trim();
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.payment_toolbar_title);
    }

    /**
     * Both bounds are inclusive: with a minimum of 10, amount 10 passes and 9 fails. Text that
     * parseInt rejects, such as an empty field, "12.5" or a number beyond int range, gets the
     * too-large message.
     */
    protected boolean validateFields() {
        try {
            int amount = Integer.parseInt(getAmount());
            if (amount < getResources().getInteger(R.integer.payment_amount_min)) {
                showAmountError(getString(R.string.payment_amount_small));
                return false;
            } else if (amount > getResources().getInteger(R.integer.payment_amount_max)) {
                showAmountError(getString(R.string.payment_amount_large));
                return false;
            } else {
                hideAmountError();
                return true;
            }
        } catch (NumberFormatException e) {
            showAmountError(getString(R.string.payment_amount_large));
            return false;
        }
    }

    protected void showAmountError(String errorMessage) {
        tilAmount.setError(errorMessage);
    }

    protected void hideAmountError() {
        tilAmount.setError("");
    }

    /* Google pay*/
    protected boolean checkGpayAvailable() {
        // Any status other than SUCCESS, for example Play services missing or needing an update,
        // counts as unavailable.
        int availability = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getAbstractActivity().getBaseContext());
        return availability == ConnectionResult.SUCCESS;
    }

    @Override
    protected int getNavigationIconResId() {
        return R.drawable.ic_arrow_back;
    }

    /**
     * Request code given to AutoResolveHelper. checkGPayResult acts only on results that carry it.
     */
    public static final int LOAD_PAYMENT_DATA_REQUEST_CODE = 911;
    private PaymentsClient mPaymentsClient;

    protected void initGooglePay() {
        mPaymentsClient = PaymentsUtil.createPaymentsClient(getActivity());
        possiblyShowGooglePayButton();
    }

    private void possiblyShowGooglePayButton() {
        final JSONObject isReadyToPayJson = PaymentsUtil.getIsReadyToPayRequest();
        // A null request JSON ends the check without calling onGooglePayAvailable, so subclasses
        // get no callback in that case.
        if (isReadyToPayJson == null) {
            return;
        }

        // The call to isReadyToPay is asynchronous and returns a Task. We need to provide an
        // OnCompleteListener to be triggered when the result of the call is known.
        IsReadyToPayRequest request = IsReadyToPayRequest.fromJson(isReadyToPayJson.toString());
        if (request == null) return;

        Task<Boolean> task = mPaymentsClient.isReadyToPay(request);
        // A failed task also produces no callback, so onGooglePayAvailable receives only a
        // completed readiness answer. The listener is scoped to the activity.
        task.addOnCompleteListener(getActivity(), task1 -> {
            if (task1.isSuccessful()) {
                onGooglePayAvailable(task1.getResult());
            }
        });
    }

    protected abstract void onGooglePayAvailable(boolean available);

    public void requestPayment(String amount) {
        onGooglePayStarted();
        final JSONObject paymentDataRequestJson = PaymentsUtil.getPaymentDataRequest(amount);
        if (paymentDataRequestJson == null) {
            return;
        }
        PaymentDataRequest request =  PaymentDataRequest.fromJson(paymentDataRequestJson.toString());
        if (request != null) {
            // Shows the Google Pay sheet. The outcome reaches the activity's onActivityResult
            // under LOAD_PAYMENT_DATA_REQUEST_CODE.
            AutoResolveHelper.resolveTask(mPaymentsClient.loadPaymentData(request), getActivity(), LOAD_PAYMENT_DATA_REQUEST_CODE);
        }
    }

    protected abstract void onGooglePayStarted();

    public String checkGPayResult(int requestCode, int resultCode, Intent data) {
        // value passed in AutoResolveHelper
        switch (requestCode) {
            case LOAD_PAYMENT_DATA_REQUEST_CODE:
                // RESULT_OK returns at once with the token or an empty string and skips
                // onGooglePayFinished, while cancel and error fall through to it. Any other
                // request code returns an empty string without that callback.
                switch (resultCode) {

                    case Activity.RESULT_OK:
                        PaymentData paymentData = PaymentData.getFromIntent(data);
                        if (paymentData != null) {
                            return handlePaymentSuccess(paymentData);
                        }
                        return "";

                    case Activity.RESULT_CANCELED:
                        // The user cancelled the payment attempt
                        break;

                    case AutoResolveHelper.RESULT_ERROR:
                        handleError(AutoResolveHelper.getStatusFromIntent(data).getStatusCode());
                        break;
                }
                onGooglePayFinished();
        }
        return "";
    }

    protected abstract void onGooglePayFinished();

    /**
     * Logs the status code of a failed Google Pay request.
     *
     * @param statusCode status code taken from the result intent
     */
    private void handleError(int statusCode) {
        Timber.w("Google pay error code: %d", statusCode);
    }

    private String handlePaymentSuccess(PaymentData paymentData) {
        final String paymentInfo = paymentData.toJson();
        if (paymentInfo == null) return "";
        try {
            // Reads paymentMethodData.tokenizationData.token, so
            // {"paymentMethodData":{"tokenizationData":{"token":"abc"}}} gives "abc". A missing
            // key throws JSONException and an empty token falls through, and both give an empty
            // string.
            JSONObject paymentMethodData = new JSONObject(paymentInfo).getJSONObject("paymentMethodData");
            JSONObject tokenizationData = paymentMethodData.getJSONObject("tokenizationData");
            String token = tokenizationData.getString("token");
            if (!token.isEmpty()) return token;

        } catch (JSONException e) {
            return "";
        }
        return "";
    }

    protected abstract boolean isFieldsReady();

    protected abstract String getPan();


}
