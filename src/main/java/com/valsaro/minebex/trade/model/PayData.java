package com.valsaro.minebex.trade.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * The server's answer to a pay request: whether it was accepted, a message for the user, and the
 * channel's parameters (WeChat prepay fields, or the Alipay url / sign url and how to open it).
 * It only starts a payment; whether the trade is paid is asked of the server afterwards.
 */
public class PayData extends MineBexBaseModel {

    @Expose
    @SerializedName("success")
    public boolean success;

    @Expose
    @SerializedName("message")
    public String message;

    @Expose
    @SerializedName("data")
    public Data data;

    public static class Data {
        // 微信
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

        // 支付宝: pay_type 2 opens signUrl, 3 and the rest pay url in the SDK
        @Expose
        @SerializedName("pay_type")
        public int pay_type;

        @Expose
        @SerializedName("sign_url")
        public String signUrl;

        @Expose
        @SerializedName("url")
        public String url;
    }
}
