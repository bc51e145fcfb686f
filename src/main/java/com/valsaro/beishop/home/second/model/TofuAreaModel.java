package com.valsaro.beishop.home.second.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * One block of the super-sell tofu area: name, description, image and the link it opens.
 */
public class TofuAreaModel extends MineBexBaseModel {

    @SerializedName("tofu_id")
    public int mTofuId;

    @SerializedName("tofu_name")
    public String mTofuName;

    @SerializedName("tofu_desc")
    public String mTofuDesc;

    @SerializedName("tofu_img")
    public String mTofuImg;

    @SerializedName("target")
    public String mTarget;
}
