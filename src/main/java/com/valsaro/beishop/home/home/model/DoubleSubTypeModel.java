/*
 * Gson data holders for three kinds of content block: a single ad image with its target, a titled
 * group of ad items, and a live entry with status text and an id. Each nested class maps JSON keys
 * to public fields through SerializedName. The outer class declares no fields of its own.
 */
package com.valsaro.beishop.home.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class DoubleSubTypeModel extends MineBexBaseModel {

    public static class AdInfo extends MineBexBaseModel {
        @SerializedName("image")
        public String mImage;
        @SerializedName("target")
        public String mTarget;
    }

    public static class MoreInfo extends MineBexBaseModel {
        @SerializedName("ad_items")
        public List<AdItem> mItems;
        @SerializedName("title")
        public String mTitle;
        @SerializedName("title_icon")
        public String mTitleIcon;

        /**
         * Unlike its siblings, this does not extend MineBexBaseModel.
         */
        public static class AdItem {
            @SerializedName("img")
            public String img;
            @SerializedName("target")
            public String target;
            @SerializedName("title")
            public String title;
        }
    }

    public static class LiveInfo extends MineBexBaseModel {
        @SerializedName("image")
        public String mImage;
        @SerializedName("status_desc")
        public String mStatusDesc;
        @SerializedName("status_tag")
        public String mStatusTag;
        @SerializedName("target")
        public String mTarget;
        @SerializedName("title")
        public String mTitle;
        /**
         * Primitive int, so it stays 0 when the JSON has no live_id.
         */
        @SerializedName("live_id")
        public int mLiveId;
    }
}
