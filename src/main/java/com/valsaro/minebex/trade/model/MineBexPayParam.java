package com.valsaro.minebex.trade.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The pay_param of a trade payment: the trade, its source, the time stamp and the methods paying it.
 */
public class MineBexPayParam {

    @Expose
    @SerializedName("source")
    public String source;

    @Expose
    @SerializedName("tid")
    public String tid;

    @Expose
    @SerializedName("ts")
    public String timeStamp;

    @Expose
    @SerializedName("pay_params")
    public List<PayMethodData> mPayParams;
}
