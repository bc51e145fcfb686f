package com.valsaro.minebex.model;

import com.google.gson.annotations.SerializedName;

/**
 * A product a coupon can be used for.
 */
public class CouponProductInfo extends MineBexBaseModel {

    @SerializedName("img")
    public String img;

    @SerializedName("title")
    public String title;
}
