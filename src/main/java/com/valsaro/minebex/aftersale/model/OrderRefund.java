package com.valsaro.minebex.aftersale.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * One row of the after-sale record list: the refund, its item and its status.
 */
public class OrderRefund extends MineBexBaseModel {

    @Expose
    @SerializedName("id")
    public int mId;

    @Expose
    @SerializedName("oiid")
    public int mOIId;

    @Expose
    @SerializedName("status")
    public int mStatus;

    @Expose
    @SerializedName("status_desc")
    public String mStatusDesc;

    /** Refund amount in cents. */
    @Expose
    @SerializedName("refund")
    public int mRefund;

    /** Seconds since the epoch. */
    @Expose
    @SerializedName("create_time")
    public long mCreateTime;

    @Expose
    @SerializedName("avatar_img")
    public String mAvatarImg;

    @Expose
    @SerializedName("nick_name")
    public String mNickName;

    @Expose
    @SerializedName("num")
    public int num;

    @Expose
    @SerializedName("title")
    public String mTitle;

    @Expose
    @SerializedName("sku_desc")
    public String mSkuDesc;

    @Expose
    @SerializedName("img")
    public String mImg;

    @Expose
    @SerializedName("fetch_express_status")
    public String mFetchExpressStatus;

    @Expose
    @SerializedName("fetch_express_desc")
    public String mFetchExpressDesc;

    @Expose
    @SerializedName("show_rate_button")
    public boolean mShowRateButton;
}
