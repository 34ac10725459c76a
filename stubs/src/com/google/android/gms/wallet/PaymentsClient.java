/*
 * Stand-in for Play services wallet (com.google.android.gms.wallet), which no registry serves
 * (see Wallet): the Google Pay client. Not ready, it answers isReadyToPay with false and fails
 * every payment. Ready (Wallet.setTestPayment), it is ready for requests that allow cards and pays
 * a well-formed request with the first allowed method, handing back the test's token; a request
 * it cannot read fails with DEVELOPER_ERROR.
 */
package com.google.android.gms.wallet;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentsClient {

    PaymentsClient() {
    }

    public Task<Boolean> isReadyToPay(IsReadyToPayRequest request) {
        // The library asks Google Play services, but here readiness rests only on Wallet's test
        // token and a CARD method in the request.
        if (Wallet.testToken == null) {
            return Tasks.forResult(false);
        }
        try {
            JSONArray methods = new JSONObject(request.toJson()).getJSONArray("allowedPaymentMethods");
            for (int i = 0; i < methods.length(); i++) {
                if ("CARD".equals(methods.getJSONObject(i).getString("type"))) {
                    return Tasks.forResult(true);
                }
            }
            return Tasks.forResult(false);
        } catch (JSONException e) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.DEVELOPER_ERROR, e.getMessage())));
        }
    }

    public Task<PaymentData> loadPaymentData(PaymentDataRequest request) {
        String token = Wallet.testToken;
        if (token == null) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.API_NOT_CONNECTED)));
        }
        try {
            JSONObject json = new JSONObject(request.toJson());
            JSONObject transaction = json.getJSONObject("transactionInfo");
            transaction.getString("totalPriceStatus");
            transaction.getString("currencyCode");
            // The first allowed method is taken without asking anyone, whereas the library shows a
            // payment sheet where the user chooses.
            JSONObject method = json.getJSONArray("allowedPaymentMethods").getJSONObject(0);
            JSONObject tokenizationData = new JSONObject()
                    .put("type", method.getJSONObject("tokenizationSpecification").getString("type"))
                    .put("token", token);
            JSONObject paymentMethodData = new JSONObject()
                    .put("type", method.getString("type"))
                    .put("tokenizationData", tokenizationData);
            JSONObject paymentData = new JSONObject()
                    .put("apiVersion", json.getInt("apiVersion"))
                    .put("apiVersionMinor", json.optInt("apiVersionMinor"))
                    .put("paymentMethodData", paymentMethodData);
            return Tasks.forResult(new PaymentData(paymentData.toString()));
        } catch (JSONException e) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.DEVELOPER_ERROR, e.getMessage())));
        }
    }
}
