package com.valsaro.minebex.trade.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The pay_param of a business payment (coupon and the like) named by pay_biz_id and pay_biz_type.
 */
public class BeidianCouponPayParam {

    @Expose
    @SerializedName("source")
    public String source;

    @Expose
    @SerializedName("ts")
    public String timeStamp;

    @Expose
    @SerializedName("pay_biz_id")
    public String payBizId;

    @Expose
    @SerializedName("pay_biz_type")
    public String payBizType;

    @Expose
    @SerializedName("pay_params")
    public List<PayMethodData> mPayParams;
}
