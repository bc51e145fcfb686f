package com.valsaro.beishop.home.detail.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.beishop.home.detail.request.JumpInfoModel;

/**
 * One discount of a sale event: its title (in its colour), its description, and an optional link
 * with its text and target.
 */
public class PromotionDiscountModel extends MineBexBaseModel {

    @SerializedName("promotion_title")
    public String promotionTitle;

    @SerializedName("title_color")
    public String titleColor;

    @SerializedName("promotion_desc")
    public String promotionDesc;

    @SerializedName("desc")
    public String desc;

    @SerializedName("jump_info")
    public JumpInfoModel jumpInfo;
}
