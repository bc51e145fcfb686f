package com.valsaro.beishop.home.search.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * The brand shown above the results of a brand search: its name, logo, title tag picture and
 * sale count, the button into the brand with its target, the banner with its line, the coupon
 * tags and a row of the brand's products.
 */
public class SearchBrandItem extends MineBexBaseModel {

    @SerializedName("brand_id")
    public String mBrandId;

    @SerializedName("brand_name")
    public String mBrandName;

    @SerializedName("logo")
    public String mLogo;

    @SerializedName("title_tag_img")
    public String mTitleTagImg;

    @SerializedName("seller_count")
    public String mSellerCount;

    @SerializedName("products_onself")
    public String mProductsOnself;

    /**
     * The icon drawn before the count of products on shelf.
     */
    @SerializedName("icon")
    public IconPromotion mIcon;

    @SerializedName("btn_desc")
    public String mBtnDesc;

    @SerializedName("target")
    public String mTarget;

    @SerializedName("brand_img")
    public String mBrandImg;

    @SerializedName("brand_img_info")
    public String mBrandImgInfo;

    @SerializedName("coupon_tags")
    public List<CouponTagInfo> couponTagInfos;

    @SerializedName("brand_pdts")
    public List<SearchResultBrandPdtItem> mBrandPdts;

    public static class CouponTagInfo extends MineBexBaseModel {

        @SerializedName("text")
        public String text;

        /**
         * A colour with or without its leading '#'.
         */
        @SerializedName("color")
        public String color;
    }
}
