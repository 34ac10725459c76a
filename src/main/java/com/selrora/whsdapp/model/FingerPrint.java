/*
 * Holds one fingerprint string that Gson writes under the JSON name Fingerprint.
 */
package com.selrora.whsdapp.model;

import com.google.gson.annotations.SerializedName;

public class FingerPrint {



    @SerializedName("Fingerprint")
    String fingerprint;

    public  FingerPrint (String fingerprint){
        this.fingerprint = fingerprint;
    }




}
