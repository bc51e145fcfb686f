package com.valsaro.minebex.model;

import com.google.gson.annotations.SerializedName;

/**
 * One part of a travel package.
 */
public class TravelPackageDetail extends MineBexBaseModel {

    @SerializedName("icon")
    public String mIcon;

    @SerializedName("title")
    public String mTitle;

    @SerializedName("desc")
    public String mDesc;
}
