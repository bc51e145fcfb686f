package com.valsaro.minebex.order.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * One reason the buyer can pick when asking for an order's money back before shipping.
 */
public class OrderReturnReason extends MineBexBaseModel {

    @SerializedName("reason_id")
    public int reason_id;

    @SerializedName("desc")
    public String desc;
}
