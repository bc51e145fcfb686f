/*
 * Builds a GET request for the Alipay bind-result API method, answered as CommonData; callers
 * chain setAuthCode and setAlipayUserId, each of which adds one query parameter to mUrlParams.
 */
package com.valsaro.beishop.mine.bindalipay.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 支付宝绑定结果
 */
public class AlipayAccountBindRequest extends BaseApiRequest<CommonData> {

    /**
     * The method name, GET and api type 0 are fixed here, so only the two URL parameters differ
     * between calls.
     */
    public AlipayAccountBindRequest() {
        setApiMethod("beidian.alipay.bind.result");
        setRequestType(NetRequest.RequestType.GET);
        setApiType(0);
    }

    /**
     * @param authCode 支付宝授权码
     */
    public AlipayAccountBindRequest setAuthCode(String authCode) {
        mUrlParams.put("auth_code", authCode);
        return this;
    }

    /**
     * @param alipayUserId 支付宝用户id
     */
    public AlipayAccountBindRequest setAlipayUserId(String alipayUserId) {
        mUrlParams.put("alipay_user_id", alipayUserId);
        return this;
    }
}
