package com.valsaro.beishop.mine.coupon.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * One page of the products a coupon can be used on, with the coupon's title and promotion text.
 */
public class CouponPdtList extends MineBexBaseModel {
    @SerializedName("items")
    public List<CouponPdtListItemModel> items;

    @SerializedName("page")
    public int mPage;

    @SerializedName("has_more")
    public boolean mHasMore;

    @SerializedName("coupon_title")
    public String mCouponTitle;

    /**
     * HTML text of the promotion header.
     */
    @SerializedName("coupon_promotion_title")
    public String couponPromotionTitle;

    @SerializedName("coupon_denominations")
    public String couponDenominations;

    @SerializedName("user_login_type")
    public int userLoginType;
}
