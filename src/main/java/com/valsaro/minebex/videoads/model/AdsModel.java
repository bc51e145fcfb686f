package com.valsaro.minebex.videoads.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * The answer to fetching a video ad: whether there is one, and the ad.
 */
public class AdsModel extends MineBexBaseModel {
    @Expose
    @SerializedName("success")
    public boolean success;

    @Expose
    @SerializedName("message")
    public String message;

    @Expose
    @SerializedName("data")
    public AdsInfo data;
}
