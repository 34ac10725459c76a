/*
 * Maps the server's auto-payment settings to public fields; the three amounts are plain ints, so
 * any key missing from the reply leaves its field at 0.
 */
package com.selrora.whsdapp.model.network;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ResultAutoPayParams {

    @JsonProperty("p_base_card")
    public String baseCard;

    @JsonProperty("p_base_card_type")
    public String baseCardType;

    @JsonProperty("p_auto_pay_balance_threshold")
    public int balanceThreshold;

    @JsonProperty("p_auto_pay_amount")
    public int amount;

    @JsonProperty("p_auto_pay_max_amount_month")
    public int maxAmountMonth;
}
