package com.valsaro.minebex.model;

import com.google.gson.annotations.SerializedName;

/**
 * Tells screens whether the identity card was registered.
 */
public class CertificateNotify extends MineBexBaseModel {

    @SerializedName("success")
    public boolean success;

    @SerializedName("message")
    public String message;
}
