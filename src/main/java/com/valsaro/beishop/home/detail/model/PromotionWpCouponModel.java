package com.valsaro.beishop.home.detail.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * A shop coupon shown in a coupon promotion: its text and colour over a background picture, whose
 * size is given in half-dp.
 */
public class PromotionWpCouponModel extends MineBexBaseModel {

    @SerializedName("coupon_txt")
    public String couponTxt;

    @SerializedName("color")
    public String color;

    @SerializedName("background_img")
    public String backgroundImg;

    @SerializedName("img_width")
    public int imgWidth;

    @SerializedName("img_height")
    public int imgHeight;
}
