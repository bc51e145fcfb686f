package com.valsaro.minebex.aftersale.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * One page of the big gifts the buyer can pick instead of the one to return.
 */
public class AfterSaleBigGiftModel extends MineBexBaseModel {

    @Expose
    @SerializedName("success")
    public boolean mSuccess;

    @Expose
    @SerializedName("list")
    public List<BigGiftItemModel> mList;

    @Expose
    @SerializedName("has_more")
    public boolean mHasMore;

    public static class BigGiftItemModel extends MineBexBaseModel {
        @Expose
        @SerializedName("iid")
        public int mIid;

        @Expose
        @SerializedName("title")
        public String mTitle;

        @Expose
        @SerializedName("img")
        public String mImg;

        /** Local selection state, never sent by the server. */
        public transient boolean mIsChecked;
    }
}
