package com.valsaro.beishop.home.detail.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * Where the product's customer service is reached: whether an agent is available and the page
 * that opens the chat, or the message shown when the request failed.
 */
public class CustomerServiceInfo extends MineBexBaseModel {

    @SerializedName("success")
    public boolean success;

    @SerializedName("message")
    public String msg;

    @SerializedName("cust_available")
    public boolean custAvailable;

    @SerializedName("target_url")
    public String targetUrl;
}
