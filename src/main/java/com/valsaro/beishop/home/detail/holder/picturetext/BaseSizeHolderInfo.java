package com.valsaro.beishop.home.detail.holder.picturetext;

import com.google.gson.annotations.SerializedName;

/**
 * Value of a picture-text entry that shows an image: the image's width and height, from which the
 * view takes its aspect ratio.
 */
public class BaseSizeHolderInfo extends BaseHolderInfo {

    @SerializedName("width")
    public int width;

    @SerializedName("height")
    public int height;
}
