package com.valsaro.minebex.model;

import com.google.gson.annotations.SerializedName;

/**
 * What a web page asks to share instead of the page itself.
 */
public class ShareOverridesModel extends MineBexBaseModel {

    @SerializedName("title")
    public String mTitle;

    @SerializedName("desc")
    public String mDesc;

    @SerializedName("url")
    public String mUrl;

    @SerializedName("image_url")
    public String mImageUrl;

    @SerializedName("force_link_share")
    public boolean mForceLinkShare;

    @SerializedName("data_url")
    public String mDataUrl;

    public ShareOverridesModel() {
    }

    public ShareOverridesModel(String title, String desc, String url, String imageUrl,
            boolean forceLinkShare, String dataUrl) {
        mTitle = title;
        mDesc = desc;
        mUrl = url;
        mImageUrl = imageUrl;
        mForceLinkShare = forceLinkShare;
        mDataUrl = dataUrl;
    }
}
