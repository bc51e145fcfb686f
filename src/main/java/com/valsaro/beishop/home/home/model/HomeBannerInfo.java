package com.valsaro.beishop.home.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * Banner image of a category page and the link it opens.
 */
public class HomeBannerInfo extends MineBexBaseModel {

    @SerializedName("img_info")
    public IconPromotion mImgInfo;

    @SerializedName("target")
    public String mTarget;
}
