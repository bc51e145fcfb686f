package com.valsaro.beishop.discovery.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * The answer of a like or cancel-like call; msg says why when it failed.
 */
public class LikeResult extends MineBexBaseModel {
    @SerializedName("success")
    public boolean success;

    @SerializedName("message")
    public String msg;
}
