package com.valsaro.beishop.home.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * Brand flash-sale block of a category page: a title with its icon and the brand cards.
 */
public class BrandAdModel extends MineBexBaseModel {

    @SerializedName("title")
    public String mTitle;

    @SerializedName("title_icon")
    public String mTitleIcon;

    @SerializedName("items")
    public List<Item> mItems;

    public static class Item extends MineBexBaseModel {
        @SerializedName("img")
        public String mImg;

        @SerializedName("brand_img")
        public String mBrandImg;

        @SerializedName("title")
        public String mTitle;

        @SerializedName("desc")
        public String mDesc;

        @SerializedName("target")
        public String mTarget;

        @SerializedName("trace_id")
        public String mTraceId;

        @SerializedName("brand_id")
        public String mBrandId;
    }
}
