package com.valsaro.beishop.home.detail.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.ArrayList;

/**
 * One rating of a product in the full rating list: who wrote it, the sku bought, the text and the
 * pictures. isExpand keeps whether its long text is shown in full; isEmptyView marks the row that
 * stands for an empty list.
 */
public class RatingInfo extends MineBexBaseModel {

    @SerializedName("id")
    public int mId;

    @SerializedName("avatar")
    public String mAvatar;

    @SerializedName("display_name")
    public String mDisplayName;

    @SerializedName("sku_desc")
    public String mSKUDes;

    @SerializedName("comment")
    public String mComment;

    @SerializedName("images")
    public ArrayList<String> mImages;

    public boolean isExpand;

    public boolean isEmptyView;
}
