/*
 * Holds brand-group display data parsed from JSON by Gson: names, logo and title images, colors,
 * descriptive and jump texts, and an end time. Every field carries @Expose and a snake_case key,
 * and the product model reads this object through its brand_group_infos key.
 */
package com.valsaro.beishop.home.home.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class HomeProductBrandInfo extends MineBexBaseModel {

    @Expose
    @SerializedName("brand_name")
    public String mBrandName;

    @Expose
    @SerializedName("e_name")
    public String mEName;

    @Expose
    @SerializedName("brand_logo")
    public String mBrandLogo;

    @Expose
    @SerializedName("brand_logo_rectangle")
    public String mBrandLogoRectangle;

    @Expose
    @SerializedName("img_foreground_color")
    public String mImgForegroundColor;

    @Expose
    @SerializedName("brand_title")
    public String mBrandTitle;

    @Expose
    @SerializedName("brand_subtitle")
    public String mBrandSubtitle;

    @Expose
    @SerializedName("brand_desc")
    public String mBrandDesc;

    @Expose
    @SerializedName("top_bg_color")
    public String mTopBgColor;

    @Expose
    @SerializedName("bottom_bg_color")
    public String mBottomBgColor;

    /**
     * This is the only numeric field and the only one without the m prefix. When gmt_end is absent
     * it stays 0, while the text and image fields stay null.
     */
    @Expose
    @SerializedName("gmt_end")
    public long gmtEnd;

    @Expose
    @SerializedName("brand_title_img")
    public String mBrandTitleImg;

    @Expose
    @SerializedName("brand_title_color")
    public String mBrandTitleColor;

    @Expose
    @SerializedName("time_desc")
    public String mTimeDesc;

    @Expose
    @SerializedName("jump_text")
    public String mJumpText;

    @Expose
    @SerializedName("brand_top_bg_img")
    public String mBrandTopBgImg;

    @Expose
    @SerializedName("brand_bottom_bg_img")
    public String mBrandBottomBgImg;

}
