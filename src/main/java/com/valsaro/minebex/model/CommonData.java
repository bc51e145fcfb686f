package com.valsaro.minebex.model;

import com.google.gson.annotations.SerializedName;

/**
 * The plain answer of an API call: whether it succeeded, the message to show, and a data text.
 */
public class CommonData extends MineBexBaseModel {

    @SerializedName("success")
    public boolean success;

    @SerializedName("message")
    public String message;

    @SerializedName("data")
    public String data;
}
