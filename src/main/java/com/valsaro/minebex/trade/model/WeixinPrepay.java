package com.valsaro.minebex.trade.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * WeChat prepay order fields, copied into the WeChat SDK's PayReq.
 */
public class WeixinPrepay extends MineBexBaseModel {

    @Expose
    @SerializedName("appid")
    public String appId;

    @Expose
    @SerializedName("noncestr")
    public String nonceStr;

    @Expose
    @SerializedName("timestamp")
    public long timeStamp;

    @Expose
    @SerializedName("partnerid")
    public String partnerId;

    @Expose
    @SerializedName("prepayid")
    public String prepayId;

    @Expose
    @SerializedName("sign")
    public String sign;
}
