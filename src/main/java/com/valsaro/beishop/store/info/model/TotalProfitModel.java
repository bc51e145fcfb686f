/*
 * Gson-mapped response of the income info call made by IncomeInfoRequest. A success flag, message
 * and login type wrap a DataBean of titled total, balance, coin and current-month figures plus two
 * channel lists.
 */
package com.valsaro.beishop.store.info.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class TotalProfitModel extends MineBexBaseModel {

    @SerializedName("success")
    public boolean success;
    @SerializedName("data")
    public DataBean data;
    @SerializedName("message")
    public String message;
    @SerializedName("user_login_type")
    public int userLoginType;

    /**
     * Payload under the data key. Every amount is a String, so values are kept as sent and no
     * number parsing happens while deserializing.
     */
    public static class DataBean extends MineBexBaseModel {

        @SerializedName("total")
        public String total;
        @SerializedName("balance_title")
        public String balanceTitle;
        @SerializedName("balance")
        public String balance;
        @SerializedName("help_target")
        public String helpTarget;
        /**
         * Kept as the raw int from the response; nothing in this class interprets it.
         */
        @SerializedName("show_detail")
        public int showDetail;
        @SerializedName("total_title")
        public String totalTitle;
        @SerializedName("balance_target")
        public String balanceTarget;
        @SerializedName("coin_title")
        public String coinTitle;
        @SerializedName("coin")
        public String coin;
        @SerializedName("curr_month_title")
        public String monthTitle;
        @SerializedName("curr_month_total")
        public String monthTotal;
        @SerializedName("channel_title")
        public String channelTitle;
        @SerializedName("coin_target")
        public String coinTarget;
        /**
         * One ChannelModel list is keyed for the current month and this one is separate; Gson
         * leaves either null when its key is absent.
         */
        @SerializedName("month_channel_list")
        public List<ChannelModel> monthChannelList;
        @SerializedName("channel_list")
        public List<ChannelModel> channelList;
    }
}
