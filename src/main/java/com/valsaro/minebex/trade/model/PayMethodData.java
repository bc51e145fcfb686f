package com.valsaro.minebex.trade.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One part of a payment: the method and its amount in fen.
 */
public class PayMethodData {

    @Expose
    @SerializedName("pay_method")
    public String payMethod;

    @Expose
    @SerializedName("sub_type")
    public String subType;

    @Expose
    @SerializedName("amt")
    public int amt;

    @Expose
    @SerializedName("token")
    public String token;

    @Expose
    @SerializedName("term_num")
    public String term_num;

    @Expose
    @SerializedName("bd_coupon_id")
    public String bd_coupon_id;
}
