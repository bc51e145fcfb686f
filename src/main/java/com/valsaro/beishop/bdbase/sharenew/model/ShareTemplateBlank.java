package com.valsaro.beishop.bdbase.sharenew.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * A blank band in the share board: its height (half-dp) and colour.
 */
public class ShareTemplateBlank extends MineBexBaseModel {
    @SerializedName("height")
    public int height;

    @SerializedName("bg_color")
    public String bgColor;
}
