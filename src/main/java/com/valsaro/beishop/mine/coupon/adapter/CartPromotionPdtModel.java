package com.valsaro.beishop.mine.coupon.adapter;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.beishop.bdbase.model.CommissionModel;

/**
 * One product of the cart promotion (make-up-the-order) list.
 */
public class CartPromotionPdtModel extends MineBexBaseModel {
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

    /**
     * A short note on the picture, e.g. that the product is already in the cart.
     */
    @SerializedName("cart_flag")
    public String mCartFlag;

    /**
     * Tells one product row from another across pages.
     */
    @SerializedName("uniq_sign")
    public String mUniqSign;
}
