/*
 * Stand-in for Play services wallet (com.google.android.gms.wallet), which no registry serves
 * (see Wallet): a Google Pay readiness request in its JSON form.
 */
package com.google.android.gms.wallet;

public final class IsReadyToPayRequest {

    private final String json;

    private IsReadyToPayRequest(String json) {
        this.json = json;
    }

    public static IsReadyToPayRequest fromJson(String json) {
        return new IsReadyToPayRequest(json);
    }

    public String toJson() {
        return json;
    }
}
