package com.valsaro.beishop.mine.coupon.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.beishop.bdbase.model.CommissionModel;

/**
 * One product a coupon can be used on.
 */
public class CouponPdtListItemModel extends MineBexBaseModel {
    @SerializedName("iid")
    public int mIId;

    @SerializedName("img")
    public String mImg;

    @SerializedName("title")
    public String mTitle;

    /**
     * In cents, as are the other prices.
     */
    @SerializedName("price")
    public int mPrice;

    @SerializedName("origin_price")
    public int mOriginPrice;

    @SerializedName("stock")
    public int mStock;

    @SerializedName("target")
    public String mTarget;

    @SerializedName("commission")
    public CommissionModel mCommissionInfo;
}
