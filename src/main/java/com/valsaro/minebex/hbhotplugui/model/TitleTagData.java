package com.valsaro.minebex.hbhotplugui.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * The tag in front of a product title: its kind, its text (or image) and its colours.
 */
public class TitleTagData extends MineBexBaseModel {

    @SerializedName("type")
    public String type;

    @SerializedName("body")
    public String body;

    @SerializedName("bg_color")
    public String bgColor;

    @SerializedName("color")
    public String color;
}
