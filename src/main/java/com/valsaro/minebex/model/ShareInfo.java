package com.valsaro.minebex.model;

import com.google.gson.annotations.SerializedName;

/**
 * What is shared: title, text, link and image.
 */
public class ShareInfo extends MineBexBaseModel {

    @SerializedName("title")
    public String mTitle;

    @SerializedName("desc")
    public String mDesc;

    @SerializedName("link")
    public String mLink;

    @SerializedName("img")
    public String mImg;
}
