package com.valsaro.minebex.trade.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * The server's status of a coupon purchase: data is the trade status ("DONE" once paid) and target
 * the page to open afterwards.
 */
public class PayCouponResult extends MineBexBaseModel {

    @Expose
    @SerializedName("success")
    public boolean success;

    @Expose
    @SerializedName("data")
    public String data;

    @Expose
    @SerializedName("target")
    public String target;
}
