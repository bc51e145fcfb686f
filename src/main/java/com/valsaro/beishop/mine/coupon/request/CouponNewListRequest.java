/*
 * Paged request to the new coupon list API, passing status as a string; parsed as
 * CouponNewListResult.
 */
package com.valsaro.beishop.mine.coupon.request;

import com.valsaro.minebex.frame.model.PageRequest;

public class CouponNewListRequest extends PageRequest<CouponNewListResult> {
    public CouponNewListRequest(int status) {
        setApiMethod("beidian.new.coupon.list");
        mUrlParams.put("status", String.valueOf(status));
    }
}
