package com.valsaro.minebex.cart.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * A piece of text with its colour ("#RRGGBB") and whether it is bold.
 */
public class CommonTextModel extends MineBexBaseModel {

    @SerializedName("text")
    public String text;

    @SerializedName("color")
    public String color;

    @SerializedName("is_bold")
    public boolean isBold;
}
