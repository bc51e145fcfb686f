/*
 * Gson model of the brand area on the product detail page: brand name, logo, product count text,
 * cooperation flag and title, jump info, a title icon and a category rank. Two optional nested
 * blocks hang off it. BrandFlash holds a list of recommended items plus a logo, promotion text and
 * target. BrandSuper holds an image, a target, begin and end values and an icon size.
 */
package com.valsaro.beishop.home.detail.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.beishop.bdbase.model.RecomItemModel;

import java.util.List;

/**
 * 详情页品牌区数据
 */
public class PdtBrandEntranceInfo extends MineBexBaseModel {
    /**
     * 品牌名
     */
    @SerializedName("name")
    public String name;

    /**
     * 品牌logo
     */
    @SerializedName("logo")
    public String logo;
    /**
     * 商品总数
     */
    @SerializedName("total_count_desc")
    public String saleInfo;

    @SerializedName("cooperation")
    public boolean cooperation;

    @SerializedName("cooperation_title")
    public String mCooperationTitle;

    /**
     * The JSON key is plural, jump_infos, yet it maps to a single JumpInfoModel object, not a
     * list.
     */
    @SerializedName("jump_infos")
    public JumpInfoModel jumpInfo;

    /**
     * 带icon的title
     */
    @SerializedName("icon")
    public IconPromotion titleTagIcon;

    /**
     * 品牌排名
     */
    @SerializedName("cat_rank")
    public String mCatRank;

    @SerializedName("brand_flash")
    public BrandFlash mBrandFlash;

    @SerializedName("brand_super")
    public BrandSuper mBrandSuper;

    public static class BrandFlash extends MineBexBaseModel {
        @SerializedName("flash_items")
        public List<RecomItemModel> mRecomItemModels;
        @SerializedName("logo")
        public String logo;
        @SerializedName("promotion")
        public String promotion;
        @SerializedName("target")
        public String target;
    }

    public static class BrandSuper extends MineBexBaseModel {
        @SerializedName("begin")
        public long begin;
        @SerializedName("end")
        public long end;
        @SerializedName("image")
        public String image;
        @SerializedName("target")
        public String target;

        @Expose
        @SerializedName("height")
        public int mIconHeight;
        @Expose
        @SerializedName("icon_width")
        public int mIconWidth;
    }
}
