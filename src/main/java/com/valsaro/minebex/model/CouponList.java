package com.valsaro.minebex.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * A page of the user's coupons.
 */
public class CouponList extends MineBexBaseModel {

    @SerializedName("page")
    public int mPage;

    @SerializedName("cpmax")
    public int mCPMax;

    @SerializedName("cb_pmax")
    public int mCbPMax;

    @SerializedName("cc_pmax")
    public int mCcPMax;

    @SerializedName("type")
    public int mType;

    @SerializedName("brand_page")
    public int mBrandPage;

    @SerializedName("coupons")
    public List<Coupon> mCoupons;

    @SerializedName("has_more")
    public int hasMore;
}
