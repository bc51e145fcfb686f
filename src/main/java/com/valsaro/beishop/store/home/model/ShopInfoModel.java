/*
 * Gson reads a shop's profile into this model: id, name, texts, images, open status, open link,
 * offer code, period and an optional honors block. Most fields carry @Expose. mShopPeriod and
 * mShopHonors do not, so a Gson instance set to require @Expose leaves those two null.
 */
package com.valsaro.beishop.store.home.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class ShopInfoModel extends MineBexBaseModel {
    @Expose
    @SerializedName("shop_id")
    public int mShopId;
    @Expose
    @SerializedName("shop_name")
    public String mShopName;
    @Expose
    @SerializedName("shop_desc")
    public String mShopDesc;
    @Expose
    @SerializedName("shop_subtitle")
    public String mShopSubtitle;
    @Expose
    @SerializedName("shop_avatar")
    public String mShopAvatar;
    @Expose
    @SerializedName("shop_card")
    public String mShopCard;
    /**
     * A missing shop_status reads as 0, which the comment above treats as not opened.
     */
    @Expose
    @SerializedName("shop_status")
    public int mShopStatus;  // 0 未开通， 1 已开通
    /**
     * This reads as false when can_open_store is absent.
     */
    @Expose
    @SerializedName("can_open_store")
    public boolean mCanOpenStore;//标记是否可以开通店铺
    @Expose
    @SerializedName("store_desc")
    public String mStoreDesc;
    @Expose
    @SerializedName("open_store_target")
    public String mOpenStoreTarget;
    @Expose
    @SerializedName("avatar_border")
    public String mStoreAvatarBorder;
    @Expose
    @SerializedName("shop_banner")
    public String mShopBanner;
    @Expose
    @SerializedName("shop_offer_code")
    public String mShopOfferCode;
    @SerializedName("store_period")//开通时间
    public String mShopPeriod;

    //荣誉身份
    @SerializedName("shop_honors")
    public ShopHonors mShopHonors;

    /**
     * The JSON keys title and icon fill honorName and honorImg, so the key names differ from the
     * field names.
     */
    public static class ShopHonors extends MineBexBaseModel {
        @SerializedName("title")
        public String honorName;
        @SerializedName("icon")
        public String honorImg;
    }
}
