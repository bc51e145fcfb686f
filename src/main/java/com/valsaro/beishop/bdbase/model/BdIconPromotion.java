package com.valsaro.beishop.bdbase.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * A promotion icon: its image, its size in half-dp units, the margins around it and the link it
 * opens.
 */
public class BdIconPromotion extends MineBexBaseModel {

    @SerializedName("icon")
    public String mIcon;

    @SerializedName("icon_width")
    public int mIconWidth;

    @SerializedName("icon_height")
    public int mIconHeight;

    @SerializedName("left_border")
    public int leftBorder;

    @SerializedName("top_border")
    public int topBorder;

    @SerializedName("right_border")
    public int rightBorder;

    @SerializedName("bottom_border")
    public int bottomBorder;

    @SerializedName("target")
    public String target;
}
