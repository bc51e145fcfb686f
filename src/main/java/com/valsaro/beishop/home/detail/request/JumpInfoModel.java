package com.valsaro.beishop.home.detail.request;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * A link of the product detail page: its text and the target it opens.
 */
public class JumpInfoModel extends MineBexBaseModel {

    @SerializedName("text")
    public String text;

    @SerializedName("target")
    public String target;
}
