/*
 * Gson model of the invite-code page data returned to InviteInfoGetRequest, mapping snake_case
 * JSON keys onto fields whose names sometimes differ from the keys. Besides page flags and texts,
 * it nests three types: InviteRewardInfo pairs a reward description with an ImageInfo icon
 * carrying url, width and height, and RecomSellerInfo is one entry of the recommended-seller list.
 * The browse_item object is kept as a raw JsonObject, so its fields are read by the code that
 * consumes it rather than mapped here.
 */
package com.valsaro.beishop.mine.account.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class InviteInfo extends MineBexBaseModel {

    @SerializedName("success")
    public boolean success;
    @SerializedName("show_no_offer_link")
    public boolean showNoOfferLink;
    @SerializedName("no_offer_link_title")
    public String noOfferLinkTitle;
    @SerializedName("no_offer_link")
    public String noOfferLink;
    @SerializedName("skip_offer_code")
    public boolean skipOfferCode;
    @SerializedName("message")
    public String message;
    @SerializedName("title")
    public String title;
    /**
     * The JSON key bind_btn_text maps to btnContent, not to a field named after the key.
     */
    @SerializedName("bind_btn_text")
    public String btnContent;
    @SerializedName("offer_code")
    public String offerCode;
    @SerializedName("offer_rules")
    public String offerRules;
    /**
     * Left as an untyped JsonObject, so Gson keeps the whole subtree without needing a matching
     * class.
     */
    @SerializedName("browse_item")
    public JsonObject mBrowseItemInfo;
    @SerializedName("recom_seller_info")
    public List<RecomSellerInfo> sellerInfo;
    @SerializedName("coupons_desc")
    public String couponsDesc;
    @SerializedName("coupon_register_icon")
    public String couponRegisterIcon;
    @SerializedName("coupon_download_icon")
    public String coupoIDnownloadcon;
    @SerializedName("internal_title")
    public String internalTitle;

    /**
     * Read from bind_coupon_desc, separate from couponsDesc, which comes from coupons_desc.
     */
    @SerializedName("bind_coupon_desc")
    public String newCouponsDesc;

    @SerializedName("offer_reward_info")
    public InviteRewardInfo inviteRewardInfo;


    public static class InviteRewardInfo extends MineBexBaseModel {

        @SerializedName("desc")
        public String rewardDesc;

        @SerializedName("icon")
        public ImageInfo iconImg;

    }

    /**
     * Does not extend MineBexBaseModel, unlike the other models here.
     */
    public static class ImageInfo {

        @SerializedName("url")
        public String url;

        @SerializedName("width")
        public int width;


        @SerializedName("height")
        public int height;

    }

    public class RecomSellerInfo extends MineBexBaseModel{
        @SerializedName("avatar")
        public String avatar;

        @SerializedName("nick")
        public String nick;

        @SerializedName("offer_uid")
        public String offerUid;
    }


}
