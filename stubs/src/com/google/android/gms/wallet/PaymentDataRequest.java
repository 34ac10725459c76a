/*
 * Stand-in for Play services wallet (com.google.android.gms.wallet), which no registry serves
 * (see Wallet): a Google Pay payment request in its JSON form.
 */
package com.google.android.gms.wallet;

public final class PaymentDataRequest {

    private final String json;

    private PaymentDataRequest(String json) {
        this.json = json;
    }

    public static PaymentDataRequest fromJson(String json) {
        return new PaymentDataRequest(json);
    }

    public String toJson() {
        return json;
    }
}
