/*
 * Describes one recommended item parsed by Gson from snake_case JSON keys: title, image, target
 * link, prices, sales, stock, icon lists and commission. The analyseId and analyseIdTrackData
 * overrides expose the numeric iid as text and the tracking string through the MineBexBaseModel
 * hooks.
 */
package com.valsaro.beishop.bdbase.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.beishop.bdbase.view.PromotionLayout;

import java.util.List;

public class RecommendItemInfo extends MineBexBaseModel {

    @SerializedName("repurchase_text")
    public String mRepurchaseText;

    /**
     * Starts as an empty string, so analyseIdTrackData returns "" rather than null when the key is
     * absent from the JSON.
     */
    @SerializedName("item_track_data")
    public String mItemTrackData = "";

    @SerializedName("event_type")
    public String mEventType;

    @SerializedName("title_icons")
    public List<IconPromotion> mTitleIcons;
    @SerializedName("sub_icon_promotions")
    public List<PromotionLayout.PromotionVO> iconPromotions;

    @SerializedName("shopkeeper_icons")
    public List<IconPromotion> mShopkeeperIcons;

    public boolean is_clud_card_new_member = false;

    @Expose
    @SerializedName("shopkeeper_price")
    public int mShopKeeperPrice;

    @SerializedName("iid")
    public int mIid;

    @SerializedName("price")
    public int mPrice;

    @SerializedName("price_ori")
    public int mOriginPrice;

    /**
     * String concatenation turns the int into text: iid 10086 gives "10086", and a missing iid
     * stays 0 and gives "0".
     */
    @Override
    public String analyseId() {
        return "" + mIid;
    }

    @Override
    public String analyseIdTrackData() {
        return mItemTrackData;
    }

    @SerializedName("title")
    public String mTitle;
    @SerializedName("img")
    public String mImg;
    @SerializedName("target")
    public String mTarget;
    public int position;
    @SerializedName("recom_id")
    public String mRecomId;

    @SerializedName("sale_tip")
    public String mSaleTip;

    @SerializedName("sale_num")
    public int mSaleNum;

    @SerializedName("stock")
    public int mStock;

    @SerializedName("pintuan_type")
    public String mPintuanType;

    @SerializedName("commission")
    public CommissionModel mCommissionInfo;
}
