package com.valsaro.minebex.pay.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.beishop.bdbase.model.BdCoupon;
import com.valsaro.minebex.model.CartItem;
import com.valsaro.minebex.trade.model.ProcessResult;

import java.util.HashMap;
import java.util.List;

/**
 * The confirm page's business data (the PayListModel's extends_obj): the amounts and pay
 * methods every trade answer has (ProcessResult), plus what only the confirm answer carries —
 * the products with their confirmed counts, the default pay method, the usable coupons, the
 * points and shipping, the pay bar texts and the member card link. data holds a deny code
 * ("shipping_deny", "oversea_price_deny") when the confirm was refused.
 */
public class BdConfirmResult extends ProcessResult {

    @SerializedName("data")
    public String data;

    @SerializedName("cart_items")
    public List<CartItem> cart_items;

    @SerializedName("default_pay_method")
    public String mDefaultPayMethod;

    /**
     * Promotion text per pay method.
     */
    @SerializedName("pay_promotions")
    public HashMap<String, String> mPayPromotions;

    @SerializedName("total_payment_text")
    public String mTotalPaymentText;

    @SerializedName("paybar_promotion_text")
    public String mPaybarPromotiontext;

    /**
     * 0 shows the address on the page; any other value hides it.
     */
    @SerializedName("is_hidden_address")
    public int isHiddenAddress;

    @SerializedName("buy_member_card_url")
    public String buy_member_card_url;

    @SerializedName("coupons")
    public List<BdCoupon> coupons;

    /**
     * Coupons the trade cannot use.
     */
    @SerializedName("na_coupons")
    public List<BdCoupon> na_coupons;

    @SerializedName("total_shipping_fee")
    public int mTotalShippingFee;

    @SerializedName("point_fee")
    public int mPointFee;

    @SerializedName("used_point_fee")
    public boolean mUsedPointFee;

    @SerializedName("point_discount")
    public int mPointDiscount;

    @SerializedName("point_discount_text")
    public String mPointDiscountText;

    @SerializedName("coupon_discount_text")
    public String mCouponDiscountText;

    @SerializedName("coupon_id")
    public String mCouponId;

    @SerializedName("coupon_brand_ids")
    public List<String> mCouponBrandIds;

    @SerializedName("ctc_shop_coupon_ids")
    public List<String> mCtcShopCouponIds;
}
