package com.valsaro.minebex.order.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * The red packet banner of the order list: shown when data._switch is on, with a tip, an icon and
 * the page it opens.
 */
public class HongBao610 extends MineBexBaseModel {

    @SerializedName("success")
    public boolean success;

    @SerializedName("data")
    public Data data;

    public static class Data {
        @SerializedName("switch")
        public boolean _switch;

        @SerializedName("tip_text")
        public String tip_text;

        @SerializedName("icon_url")
        public String icon_url;

        @SerializedName("target_url")
        public String target_url;
    }
}
