package com.valsaro.beishop.home.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * One product of the flash-sale block. Prices are in cents.
 */
public class HomePdtSecondKillItem extends MineBexBaseModel {

    @SerializedName("iid")
    public int mIid;

    @SerializedName("img")
    public String mImg;

    @SerializedName("price")
    public int mPrice;

    @SerializedName("origin_price")
    public int mOriginPrice;

    @SerializedName("stock")
    public int mStock;

    @SerializedName("target")
    public String mTarget;

    @SerializedName("item_track_data")
    public String mItemTrackData;
}
