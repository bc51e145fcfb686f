/*
 * Asks minebex.promotion.notice.get, by POST, for the promotion tips of the cart. Cart ids and
 * counts are always put as given, while the brand coupon and shop coupon id lists are added only
 * when non-empty. Each setter returns this for chaining.
 */
package com.valsaro.minebex.trade.request;

import android.text.TextUtils;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.trade.model.PromotionCartTips;

public class GetPromotionNoticeRequest extends BaseApiRequest<PromotionCartTips> {
    public GetPromotionNoticeRequest() {
        setApiMethod("minebex.promotion.notice.get");
        setRequestType(NetRequest.RequestType.POST);
    }

    public GetPromotionNoticeRequest setCartIds(String cartIds) {
        // cart_ids and nums are not checked, so empty strings are still sent, unlike the coupon id
        // lists below.
        mEntityParams.put("cart_ids", cartIds);
        return this;
    }

    public GetPromotionNoticeRequest setNums(String nums) {
        mEntityParams.put("nums", nums);
        return this;
    }

    /**
     * 所有未使用的可用 【品牌优惠券】 id，为空时不传
     */
    public GetPromotionNoticeRequest setMyCouponBrandIds(String ids) {
        if (!TextUtils.isEmpty(ids)) {
            mEntityParams.put("my_coupon_brand_ids", ids);
        }
        return this;
    }

    /**
     * 所有未使用的可用 ctc店铺满返券，为空时不传
     */
    public GetPromotionNoticeRequest setMyCtcCouponShopIds(String ids) {
        if (!TextUtils.isEmpty(ids)) {
            mEntityParams.put("my_ctc_coupon_shop_ids", ids);
        }
        return this;
    }
}
