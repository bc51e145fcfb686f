package com.valsaro.minebex.aftersale.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * One page of the after-sale record list and the total count.
 */
public class OrderRefundList extends MineBexBaseModel {

    @Expose
    @SerializedName("refunds")
    public List<OrderRefund> mOrderRefundList;

    @Expose
    @SerializedName("count")
    public int mCount;
}
