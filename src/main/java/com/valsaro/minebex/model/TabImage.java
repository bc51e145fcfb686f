package com.valsaro.minebex.model;

import com.google.gson.annotations.SerializedName;

/**
 * A picture shown as a tab, with its size.
 */
public class TabImage extends MineBexBaseModel {

    @SerializedName("img_url")
    public String mImgUrl;

    @SerializedName("width")
    public int mWidth;

    @SerializedName("height")
    public int mHeight;
}
