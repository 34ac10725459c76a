/*
 * Stand-in for Play services wallet (com.google.android.gms.wallet, Google Pay), which no registry
 * serves: the members the app calls, written from its callers. It is a billing service that is
 * not ready and takes no payment (see PaymentsClient), unless a test has called setTestPayment.
 */
package com.google.android.gms.wallet;

import android.app.Activity;

public final class Wallet {

    /** The token a ready service hands back for every payment, or null when it is not ready. */
    static String testToken;

    private Wallet() {
    }

    public static PaymentsClient getPaymentsClient(Activity activity, WalletOptions options) {
        // The activity and options are ignored here, whereas the library's client connects to Play
        // services in the options' environment.
        return new PaymentsClient();
    }

    /** For tests only: makes the service ready and has each payment hand back the token. */
    public static void setTestPayment(String token) {
        testToken = token;
    }

    /** For tests only: the service is not ready again and takes no payment. */
    public static void clearTestPayment() {
        testToken = null;
    }

    public static final class WalletOptions {

        public final int environment;

        private WalletOptions(int environment) {
            this.environment = environment;
        }

        public static final class Builder {

            private int environment = WalletConstants.ENVIRONMENT_TEST;

            public Builder setEnvironment(int environment) {
                this.environment = environment;
                return this;
            }

            public WalletOptions build() {
                return new WalletOptions(environment);
            }
        }
    }
}
