package com.valsaro.minebex.model;

import com.google.gson.annotations.SerializedName;

/**
 * An icon laid over a product image or title, with its size, corner and the time it shows.
 */
public class IconPromotion extends MineBexBaseModel {

    @SerializedName("icon")
    public String mIcon;

    @SerializedName("icon_width")
    public int mIconWidth;

    @SerializedName("icon_height")
    public int mIconHeight;

    @SerializedName("position")
    public String mPosition;

    @SerializedName("vertical_spacing")
    public int verticalSpacing;

    @SerializedName("horizontal_spacing")
    public int horizontalSpacing;

    @SerializedName("gmt_begin")
    public long mGmtBegin;

    @SerializedName("gmt_end")
    public long mGmtEnd;
}
