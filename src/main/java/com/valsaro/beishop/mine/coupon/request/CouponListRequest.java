/*
 * Picks the coupon list API from a business type and sends the status as a string URL parameter;
 * the response is parsed as CouponListResult.
 */
package com.valsaro.beishop.mine.coupon.request;

import com.valsaro.beishop.bdbase.BdBaseRequest;

/**
 * Desc:卡券包请求
 */

public class CouponListRequest extends BdBaseRequest<CouponListResult> {

    public static final String BIZ_TYPE_BEIBI = "BEIBI";
    public static final String BIZ_TYPE_BRAND_COUPON = "BRAND_COUPON";

    private static final String API_USER_COUPON_LIST = "beidian.user.coupon.list";
    private static final String API_BRAND_COUPON_LIST = "beidian.brand.coupon.list";

    /**
     * This does not set CouponListResult.bizType, which getList on the result reads to choose its
     * list.
     */
    public CouponListRequest(int status, String bizType) {
        setApiMethod(resolveApiMethod(bizType));
        mUrlParams.put("status", String.valueOf(status));
    }

    /**
     * Only the two BIZ_TYPE constants map to an API; any other value, null included, yields an
     * empty method name.
     */
    private String resolveApiMethod(String bizType) {
        if (BIZ_TYPE_BRAND_COUPON.equals(bizType)) {
            return API_BRAND_COUPON_LIST;
        } else if (BIZ_TYPE_BEIBI.equals(bizType)) {
            return API_USER_COUPON_LIST;
        }
        return "";
    }
}
