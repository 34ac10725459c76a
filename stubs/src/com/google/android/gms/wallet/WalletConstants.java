/*
 * Stand-in for Play services wallet (com.google.android.gms.wallet), which no registry serves
 * (see Wallet): the environments a client talks to.
 */
package com.google.android.gms.wallet;

public final class WalletConstants {

    public static final int ENVIRONMENT_PRODUCTION = 1;
    public static final int ENVIRONMENT_TEST = 3;

    private WalletConstants() {
    }
}
