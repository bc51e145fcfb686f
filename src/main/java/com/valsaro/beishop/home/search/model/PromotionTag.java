package com.valsaro.beishop.home.search.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * A promotion tag drawn as a picture: its address and its size in design pixels, which give the
 * picture's aspect ratio.
 */
public class PromotionTag extends MineBexBaseModel {

    @SerializedName("url")
    public String mUrl;

    @SerializedName("width")
    public int mWidth;

    @SerializedName("height")
    public int mHeight;

    /** The colour of text drawn over the picture, as "#RRGGBB"; may be absent. */
    @SerializedName("text_color")
    public String mTextColor;
}
