package com.valsaro.beishop.home.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * The check-in guide dialog of the home page: "red_coupon" for the first check-in (a background
 * image with its size and a title), any other type for later check-ins (an HTML title and a
 * button). Both open target when tapped.
 */
public class CheckInModel extends MineBexBaseModel {

    @SerializedName("type")
    public String type;

    @SerializedName("title")
    public String title;

    @SerializedName("bg_img")
    public String bgImg;

    @SerializedName("bg_img_width")
    public int bgImgWidth;

    @SerializedName("bg_img_height")
    public int bgImgHeight;

    @SerializedName("button_desc")
    public String buttonDesc;

    @SerializedName("target")
    public String target;
}
