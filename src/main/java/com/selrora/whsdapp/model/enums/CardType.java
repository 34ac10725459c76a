/*
 * Maps a card-network key string to a constant that carries a drawable id for that network,
 * falling back to UNKNOWN.
 */
package com.selrora.whsdapp.model.enums;

import com.selrora.whsdapp.R;

public enum CardType {
    /**
     * UNKNOWN carries 0 in place of a drawable id, so getRes returns 0 for it.
     */
    UNKNOWN("UNKNOWN", 0),
    VISA("VISA", R.drawable.ic_visa),
    MASTERCARD("MASTERCARD", R.drawable.ic_mastercard),
    MIR("MIR", R.drawable.ic_mir);

    private String key;
    private int res;

    public String getKey() {
        return key;
    }

    public int getRes() {
        return res;
    }

    CardType(String key, int res) {
        this.key = key;
        this.res = res;
    }

    /**
     * Matching ignores case, so "visa" gives VISA; a null or unmatched key gives UNKNOWN, since
     * equalsIgnoreCase returns false for null.
     */
    public static CardType newInstance(final String key) {
        if (VISA.getKey().equalsIgnoreCase(key)) {
            return VISA;
        } else if (MASTERCARD.getKey().equalsIgnoreCase(key)) {
            return MASTERCARD;
        } else if (MIR.getKey().equalsIgnoreCase(key)) {
            return MIR;
        } else {
            return UNKNOWN;
        }
    }
}
