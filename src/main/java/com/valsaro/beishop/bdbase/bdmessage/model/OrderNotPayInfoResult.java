package com.valsaro.beishop.bdbase.bdmessage.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * The answer to the unpaid order request: the reminder to pop up, if the user has an order to
 * pay.
 */
public class OrderNotPayInfoResult extends MineBexBaseModel {

    @SerializedName("success")
    public boolean success;

    @SerializedName("data")
    public AlertInfo data;

    public static class AlertInfo extends MineBexBaseModel {
        /**
         * 1: a deposit order whose balance is due (hours shown); otherwise an unpaid order.
         */
        @SerializedName("type")
        public int type;

        @SerializedName("thumb_img")
        public String thumbImg;

        @SerializedName("title")
        public String title;

        @SerializedName("desc")
        public String desc;

        /**
         * The payment deadline in seconds since the epoch.
         */
        @SerializedName("gmt_end")
        public long gmtEnd;

        @SerializedName("target")
        public String target;
    }
}
