package com.valsaro.minebex.order.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.CommonData;

import java.io.Serializable;

/**
 * The answer of AddRatingRequest: what the share page after a rating shows and shares
 * (the rated item, its share link and platforms, points and coupons earned).
 */
public class RatingData extends CommonData implements Serializable {

    @SerializedName("share_data")
    public String shareData;

    @SerializedName("moment_id")
    public String moment_id;

    @SerializedName("register_coupon")
    public String register_coupon;

    @SerializedName("sharepoint")
    public String sharepoint;

    @SerializedName("shareurl")
    public String shareurl;

    @SerializedName("shareplatform")
    public String shareplatform;

    @SerializedName("shareorderitem")
    public ShareOrderItem shareorderitem;

    @SerializedName("share_coupon_info")
    public ShareCouponInfo shareCouponInfo;

    public static class ShareOrderItem implements Serializable {
        @SerializedName("title")
        public String title;

        @SerializedName("content")
        public String content;

        @SerializedName("img")
        public String img;

        /** In cents. */
        @SerializedName("price")
        public int price;

        /** In cents. */
        @SerializedName("origin_price")
        public int origin_price;
    }

    public static class ShareCouponInfo implements Serializable {
        @SerializedName("result_view")
        public ResultView result_view;

        @SerializedName("pop_view")
        public PopView pop_view;
    }

    public static class ResultView implements Serializable {
        @SerializedName("title")
        public String title;

        @SerializedName("coupon_title")
        public String coupon_title;

        @SerializedName("finish_title")
        public String finish_title;

        @SerializedName("button_title")
        public String button_title;
    }

    public static class PopView implements Serializable {
        @SerializedName("title")
        public String title;

        @SerializedName("sub_title")
        public String sub_title;

        @SerializedName("button_title")
        public String button_title;

        @SerializedName("button_img")
        public String button_img;
    }
}
