package com.valsaro.beishop.home.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.beishop.bdbase.model.CommissionModel;
import com.valsaro.beishop.bdbase.view.PromotionLayout;

import java.util.List;

/**
 * One row of the brand-focus list: a followed or recommended brand with its products
 * (style type 0), or the title row above the recommended brands (style type 1).
 */
public class HomeConcernModel extends MineBexBaseModel {

    /**
     * Row type of the adapter: 0 brand row, 1 recommended-brand title.
     */
    @SerializedName("style_type")
    public int mStyleType;

    @SerializedName("middle_title")
    public MiddleTitle mMiddleTitle;

    @SerializedName("brand_id")
    public int mBrandId;

    @SerializedName("seller_uid")
    public int mSellerUid;

    @SerializedName("brand_name")
    public String mBrandName;

    @SerializedName("brand_logo")
    public String mBrandLogo;

    @SerializedName("brand_desc")
    public String mBrandDesc;

    @SerializedName("brand_introduce")
    public String mBrandIntroduce;

    @SerializedName("title_icons")
    public List<IconPromotion> mTitleIcons;

    @SerializedName("brand_promotion")
    public String mBrandPromotion;

    @SerializedName("brand_target")
    public String mBrandTarget;

    @SerializedName("jump_desc")
    public String mJumpDesc;

    @SerializedName("is_concerned")
    public boolean mIsConcerned;

    @SerializedName("type")
    public String mType;

    @SerializedName("item_track_data")
    public String mItemTrackData;

    @SerializedName("items")
    public List<ProductModel> mProductList;

    public static class MiddleTitle extends MineBexBaseModel {
        @SerializedName("icon")
        public IconPromotion mIcon;

        @SerializedName("title")
        public String mTitle;
    }

    public static class PromotionDesc extends MineBexBaseModel {
        @SerializedName("text")
        public String mText;

        @SerializedName("color")
        public String mColor;
    }

    /**
     * A product of a brand row. Prices are in cents, times in seconds.
     */
    public static class ProductModel extends MineBexBaseModel {
        @SerializedName("iid")
        public int mIId;

        @SerializedName("bid")
        public int bid;

        @SerializedName("style")
        public String mStyle;

        @SerializedName("title")
        public String mTitle;

        @SerializedName("title_icons")
        public List<IconPromotion> mTitleIcon;

        @SerializedName("img")
        public String mImg;

        @SerializedName("price")
        public int mPrice;

        @SerializedName("origin_price")
        public int mOriginPrice;

        @SerializedName("shopkeeper_price")
        public int mShopKeeperPrice;

        @SerializedName("commission_info")
        public CommissionModel mCommissionInfo;

        @SerializedName("promotion_desc")
        public PromotionDesc mPromotionDesc;

        @SerializedName("icon_promotions")
        public List<PromotionLayout.PromotionVO> iconPromotions;

        @SerializedName("gmt_begin")
        public long mGmtBegin;

        @SerializedName("gmt_end")
        public long mGmtEnd;

        @SerializedName("jump_target")
        public String mJumpTarget;

        @SerializedName("item_track_data")
        public String item_track_data;
    }
}
