package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.model.CouponList;
import com.valsaro.minebex.net.BaseApiRequest;

/**
 * Fetches one page of the user's coupons in a status (-1: all).
 */
public class GetCouponRequest extends BaseApiRequest<CouponList> {

    public GetCouponRequest() {
        setApiMethod("beidian.coupon.list.get");
    }

    public GetCouponRequest setStatus(int status) {
        mUrlParams.put("status", status);
        return this;
    }

    public GetCouponRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public GetCouponRequest setCPMax(int max) {
        mUrlParams.put("cp_max", max);
        return this;
    }

    public GetCouponRequest setCbPMax(int max) {
        mUrlParams.put("cb_p_max", max);
        return this;
    }

    public GetCouponRequest setCcPMax(int max) {
        mUrlParams.put("cc_p_max", max);
        return this;
    }

    public GetCouponRequest setBrandPage(int brandPage) {
        mUrlParams.put("brand_page", brandPage);
        return this;
    }

    public GetCouponRequest setType(int type) {
        mUrlParams.put("type", type);
        return this;
    }

    public GetCouponRequest setPageSize(int pageSize) {
        mUrlParams.put("page_size", pageSize);
        return this;
    }
}
