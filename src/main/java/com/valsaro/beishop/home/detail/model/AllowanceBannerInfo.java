package com.valsaro.beishop.home.detail.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * The allowance banner in the price area: an icon sized in half-dp, a title and the page a tap
 * opens.
 */
public class AllowanceBannerInfo extends MineBexBaseModel {

    @SerializedName("icon")
    public String icon;

    @SerializedName("icon_width")
    public int iconWidth;

    @SerializedName("icon_height")
    public int iconHeight;

    @SerializedName("title")
    public String title;

    @SerializedName("target")
    public String target;
}
