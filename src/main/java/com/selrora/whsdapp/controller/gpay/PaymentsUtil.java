/*
 * Builds the objects of Google Pay API version 2 in layers: a base holding the version, a card
 * method listing the allowed auth methods and networks, and, for payment, that method with gateway
 * tokenization plus the transaction's total. The ready-to-pay request offers the bare card method,
 * and the payment request offers the tokenized one. Each call builds new objects, so a caller may
 * change the result without affecting later requests.
 */
package com.selrora.whsdapp.controller.gpay;

import android.app.Activity;

import com.google.android.gms.wallet.PaymentsClient;
import com.google.android.gms.wallet.Wallet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the Google Pay client and the JSON requests (API version 2) from {@link Constants}. The
 * request builders return null when the JSON cannot be built.
 */
public class PaymentsUtil {

    /**
     * Private constructor; the class has only static helpers.
     */
    private PaymentsUtil() {
    }

    public static PaymentsClient createPaymentsClient(Activity activity) {
        // The environment comes from the package's Constants and selects which Google Pay
        // environment the client works against.
        Wallet.WalletOptions walletOptions = new Wallet.WalletOptions.Builder()
                .setEnvironment(Constants.PAYMENTS_ENVIRONMENT)
                .build();
        return Wallet.getPaymentsClient(activity, walletOptions);
    }

    private static JSONObject getBaseRequest() throws JSONException {
        return new JSONObject()
                .put("apiVersion", 2)
                .put("apiVersionMinor", 0);
    }

    /**
     * Cards of the supported networks with the supported auth methods.
     */
    private static JSONObject getBaseCardPaymentMethod() throws JSONException {
        JSONObject parameters = new JSONObject()
                .put("allowedAuthMethods", new JSONArray(Constants.SUPPORTED_METHODS))
                .put("allowedCardNetworks", new JSONArray(Constants.SUPPORTED_NETWORKS));
        return new JSONObject()
                .put("type", "CARD")
                .put("parameters", parameters);
    }

    /**
     * The card method with the gateway that receives the payment token.
     */
    private static JSONObject getCardPaymentMethod() throws JSONException {
        JSONObject tokenizationParameters = new JSONObject()
                .put("gateway", Constants.PAYMENT_GATEWAY_TOKENIZATION_NAME)
                .put("gatewayMerchantId", Constants.PAYMENT_GATEWAY_MERCHANT_ID);
        JSONObject tokenizationSpecification = new JSONObject()
                .put("type", "PAYMENT_GATEWAY")
                .put("parameters", tokenizationParameters);
        // Starts from a new base card method each time, so the ready-to-pay request never carries
        // the tokenization.
        return getBaseCardPaymentMethod()
                .put("tokenizationSpecification", tokenizationSpecification);
    }

    public static JSONObject getIsReadyToPayRequest() {
        try {
            // Readiness is asked with the untokenized card method; tokenization is only added when
            // a payment is requested.
            return getBaseRequest()
                    .put("allowedPaymentMethods", new JSONArray().put(getBaseCardPaymentMethod()));
        } catch (JSONException e) {
            // Callers must handle null as a request that could not be built.
            return null;
        }
    }

    /**
     * @param amount the final total in roubles, e.g. "500"
     */
    public static JSONObject getPaymentDataRequest(String amount) {
        try {
            // The amount goes in as the given string, so "500" is sent as "totalPrice":"500";
            // FINAL marks the total as not going to change.
            JSONObject transactionInfo = new JSONObject()
                    .put("totalPrice", amount)
                    .put("totalPriceStatus", "FINAL")
                    .put("currencyCode", Constants.CURRENCY_CODE)
                    .put("countryCode", Constants.COUNTRY_CODE);
            return getBaseRequest()
                    .put("allowedPaymentMethods", new JSONArray().put(getCardPaymentMethod()))
                    .put("transactionInfo", transactionInfo);
        } catch (JSONException e) {
            return null;
        }
    }
}
