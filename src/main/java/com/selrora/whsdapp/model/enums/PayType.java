/*
 * Pairs each payment type with its numeric id and a string resource for its label, and finds a
 * type by id.
 */
package com.selrora.whsdapp.model.enums;

import com.selrora.whsdapp.R;

public enum PayType {
    NONE(0, R.string.empty),
    CASH(1, R.string.tariff_payment_type_CASH),
    PBSK(2, R.string.tariff_payment_type_PBSK),
    TRANSPONDER_BASE(3, R.string.tariff_payment_type_TRANSPONDER_BASE),
    TRANSPONDER_AP(4, R.string.tariff_payment_type_TRANSPONDER_AP);

    private int stringId;
    private int id;

    public int getId() {
        return id;
    }
    
    public int getStringId() {
        return stringId;
    }

    PayType(int id, int stringId) {
        this.id = id;
        this.stringId = stringId;
    }

    /**
     * Unknown ids fall back to CASH, not NONE, so getPayType(9) returns CASH.
     */
    public static PayType getPayType(int id){
        for(PayType type : values()){
            if(type.getId() == id){
                return type;
            }
        }

        return CASH;
    }
    
    /**
     * Compares ids rather than identity; only NONE, with id 0, gives false.
     */
    public boolean isNotNone(){
        return getId() != NONE.getId();
    }
}
