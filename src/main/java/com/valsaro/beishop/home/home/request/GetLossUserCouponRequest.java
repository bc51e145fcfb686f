/*
 * Fetches the coupon popup content for lapsed users from an API method the caller supplies.
 * putParams chooses GET or POST and, with it, which parameter map receives the values.
 */
package com.valsaro.beishop.home.home.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

import java.util.HashMap;

/**
 * 获取挽回用户优惠券弹框内容
 */

public class GetLossUserCouponRequest extends BaseApiRequest<CommonData> {
    private static final String POST_METHOD = "POST";

    public GetLossUserCouponRequest(String apiMethod) {
        setApiMethod(apiMethod);
    }

    /**
     * 设置请求方式GET或POST
     *
     * @param methodType
     * @param map
     */
    public GetLossUserCouponRequest putParams(String methodType, HashMap<String, Object> map) {
        // The match is exact and case-sensitive, so "post" or null falls through to GET and the
        // map goes to mUrlParams. The map itself must not be null, because putAll reads it.
        if (POST_METHOD.equals(methodType)) {
            setRequestType(NetRequest.RequestType.POST);
            mEntityParams.putAll(map);
        } else {
            setRequestType(NetRequest.RequestType.GET);
            mUrlParams.putAll(map);
        }
        return this;
    }

}
