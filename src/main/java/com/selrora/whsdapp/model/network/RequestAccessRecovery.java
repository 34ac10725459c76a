/*
 * Request body for access recovery. Jackson writes the four private fields under their
 * @JsonProperty names, so pcontractNo goes out as pcontract_no. The constructor fixes the values,
 * and there are no getters.
 */
package com.selrora.whsdapp.model.network;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RequestAccessRecovery {
    @JsonProperty("token")
    private String token;
    @JsonProperty("pcontact")
    private String pcontact;
    @JsonProperty("pcontract_no")
    private String pcontractNo;
    @JsonProperty("ppan")
    private String ppan;

    public RequestAccessRecovery(String token, String pcontact, String pcontractNo, String ppan) {
        this.token = token;
        this.pcontact = pcontact;
        this.pcontractNo = pcontractNo;
        this.ppan = ppan;
    }
}
