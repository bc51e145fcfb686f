package com.valsaro.beishop.bdbase.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * The tag shown in front of a product title: a text tag with its colours, or an icon.
 */
public class TitleTag extends MineBexBaseModel {

    @SerializedName("text")
    public String text;

    @SerializedName("text_color")
    public String textColor;

    @SerializedName("bg_color")
    public String bgColor;

    @SerializedName("border_color")
    public String borderColor;

    @SerializedName("icon")
    public String icon;
}
