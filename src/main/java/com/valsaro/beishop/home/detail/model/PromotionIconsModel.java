package com.valsaro.beishop.home.detail.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * A promotion tag of the product page, shown either as coloured text (type "text") or as an image
 * (type "image") whose width and height are given at twice the dp size. It is also handed to
 * ColorTextView as JSON, so the field names are its keys.
 */
public class PromotionIconsModel extends MineBexBaseModel {

    @SerializedName("type")
    public String type;

    @SerializedName("text")
    public String text;

    @SerializedName("color")
    public String color;

    @SerializedName("url")
    public String url;

    @SerializedName("width")
    public int width;

    @SerializedName("height")
    public int height;

    @SerializedName("desc")
    public String desc;

    //点击跳转的链接
    @SerializedName("target")
    public String target;
}
