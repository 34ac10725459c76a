package com.selrora.whsdapp.controller.gpay;

import com.google.android.gms.wallet.WalletConstants;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Google Pay request settings kept as static constants; the private constructor stops
 * instantiation. The card network and auth method lists are used as the allowed values in the card
 * parameters.
 */
public class Constants {

    /**
     * Use this boolean for test or production server.
     */
    private static final boolean IS_TEST_SERVER = false;

    /**
     * Merchant id at the payment gateway.
     */
    public static final String PAYMENT_GATEWAY_MERCHANT_ID = "12021219425960281403";

    /**
     * change CURRENCY_CODE to country currency ISO 4217 code
     */
    public static final String CURRENCY_CODE = "RUB";

    /**
     * See {@link WalletConstants#ENVIRONMENT_PRODUCTION}
     */
    public static final int PAYMENTS_ENVIRONMENT = WalletConstants.ENVIRONMENT_PRODUCTION;

    /**
     * change COUNTRY_CODE to country ISO 3166-1 code
     */
    public static final String COUNTRY_CODE = "RU";

    /*
     * Supported card networks, used as allowedCardNetworks of the card parameters.
     */
    public static final List<String> SUPPORTED_NETWORKS = Arrays.<String>asList("MASTERCARD", "VISA");

    /**
     * Supported card authentication methods, used as allowedCardAuthMethods of the card parameters.
     */
    public static final List<String> SUPPORTED_METHODS =
            Arrays.<String>asList("CRYPTOGRAM_3DS");

    /**
     * Countries allowed for shipping.
     */
    public static final List<String> SHIPPING_SUPPORTED_COUNTRIES =
            Arrays.<String>asList("US", "GB");

    /**
     * Optional.
     */
    public static final boolean HIDE_ACTIVATE_AUTH = true;

    /**
     * Gateway name for PAYMENT_GATEWAY tokenization.
     */
    public static final String PAYMENT_GATEWAY_TOKENIZATION_NAME = "mobimoney";

    /**
     * Raw public key for DIRECT tokenization.
     */
    public static final String DIRECT_TOKENIZATION_PUBLIC_KEY = "REPLACE_ME";

    /**
     * Filled once by an instance initializer of an anonymous HashMap subclass when the class
     * loads. Only the reference is final, so a put from any caller changes the map for every later
     * reader.
     */
    public static final HashMap<String, String> DIRECT_TOKENIZATION_PARAMETERS = new HashMap<String, String>() {{
        /*
         * Protocol version of the payment processor.
         */
        put("protocolVersion", "ECv2");

        /*
         * Payment processor public key for ECv2 messages,
         * used only with DIRECT tokenization.
         */
        put("publicKey", DIRECT_TOKENIZATION_PUBLIC_KEY);
    }};

    /**
     * Private constructor to prevent instantiation.
     */
    private Constants() {
    }
}
