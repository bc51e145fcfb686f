package com.valsaro.beishop.bdbase.sharenew.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * The growth value banner of the share board: a picture with its size (half-dp) and an html title.
 */
public class ShareTemplateGrowthValue extends MineBexBaseModel {
    @SerializedName("img")
    public String img;

    @SerializedName("img_width")
    public int imgWidth;

    @SerializedName("img_height")
    public int imgHeight;

    @SerializedName("title")
    public String title;
}
