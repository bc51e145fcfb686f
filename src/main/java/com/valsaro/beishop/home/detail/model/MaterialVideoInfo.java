package com.valsaro.beishop.home.detail.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * Video of a material or post: where it plays from, its cover with the cover's size, and the tag
 * drawn over the cover.
 */
public class MaterialVideoInfo extends MineBexBaseModel {

    @SerializedName("video_url")
    public String videoUrl;

    @SerializedName("video_cover")
    public String videoCover;

    @SerializedName("cover_width")
    public int coverWidth;

    @SerializedName("cover_height")
    public int coverHeight;

    @SerializedName("video_tag")
    public String videoTag;
}
