package com.valsaro.beishop.bdbase.sharenew.model.postertemplate;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * A live room poster: the poster image with its size and margins, the anchor and the room's status.
 */
public class PtLiveShare extends MineBexBaseModel {
    @SerializedName("url")
    public String url;

    @SerializedName("width")
    public String width;

    @SerializedName("height")
    public String height;

    @SerializedName("left")
    public int left;

    @SerializedName("top")
    public int top;

    @SerializedName("right")
    public int right;

    @SerializedName("bottom")
    public int bottom;

    @SerializedName("anchor_avatar")
    public String mAnchorAvatar;

    @SerializedName("anchor_nick")
    public String mAnchorNick;

    @SerializedName("status_tag")
    public String mStatusTag;

    @SerializedName("status_desc")
    public String mStatusDesc;

    /**
     * The reward given for sharing a live room.
     */
    public static class LiveShareAwardResult extends MineBexBaseModel {
        @SerializedName("title")
        public String title;

        @SerializedName("award_desc")
        public String awardDesc;

        @SerializedName("button_title")
        public String buttonTitle;

        @SerializedName("coupon_info")
        public CouponInfo couponInfo;

        /**
         * The coupon won: its value in cents and texts, and the images beside it.
         */
        public static class CouponInfo extends MineBexBaseModel {
            @SerializedName("price")
            public int price;

            @SerializedName("price_desc")
            public String priceDesc;

            @SerializedName("title")
            public String title;

            @SerializedName("time_desc")
            public String timeDesc;

            @SerializedName("left_image_url")
            public String leftImageUrl;

            @SerializedName("right_image_url")
            public String rightImageUrl;
        }
    }
}
