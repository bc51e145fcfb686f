package com.valsaro.beishop.home.second.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.beishop.home.home.model.HomeProductModel;

/**
 * A product of the super-sell lists: a home product plus the activity it sells in, the real
 * sellers' count with its icon, a header row and a background image behind the card.
 */
public class SuperSellProductModel extends HomeProductModel {

    @SerializedName("activity_icon")
    public ImageInfo mActivityIcon;

    @SerializedName("activity_title")
    public ActivityTitle mActivityTitle;

    @SerializedName("real_seller_icon")
    public ImageInfo realSellerIcon;

    @SerializedName("real_seller_desc")
    public String realSellerDesc;

    /**
     * Set once the sellers' description has been added to the card's tags, so a rebind does not
     * add it again. Not part of the data.
     */
    public transient boolean isAddRealSellerDesc;

    @SerializedName("header")
    public PdtHeader mHeader;

    @SerializedName("background_image")
    public IconPromotion mBackgroundImage;

    /**
     * An image with its size in dp.
     */
    public static class ImageInfo extends MineBexBaseModel {
        @SerializedName("url")
        public String url;

        @SerializedName("width")
        public int width;

        @SerializedName("height")
        public int height;
    }

    public static class ActivityTitle extends MineBexBaseModel {
        @SerializedName("prefix_title")
        public String prefixTitle;

        @SerializedName("title")
        public String title;
    }

    /**
     * Title row above the card: an optional icon and a coloured text.
     */
    public static class PdtHeader extends MineBexBaseModel {
        @SerializedName("sub_img")
        public IconPromotion mSubImg;

        @SerializedName("content")
        public Content content;
    }

    public static class Content extends MineBexBaseModel {
        @SerializedName("content")
        public String content;

        @SerializedName("color")
        public String color;
    }
}
