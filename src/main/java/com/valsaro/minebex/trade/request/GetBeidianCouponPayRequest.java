/*
 * Prepares a POST to minebex.module.trade.biz.pay with a single body field, pay_param. It is made
 * by turning a coupon pay parameter object into JSON and then passing it through
 * SecurityUtils.encrypt.
 */
package com.valsaro.minebex.trade.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.trade.model.BeidianCouponPayParam;
import com.valsaro.minebex.trade.model.PayData;
import com.valsaro.minebex.utils.SecurityUtils;
import com.valsaro.minebex.utils.JsonUtils;

public class GetBeidianCouponPayRequest extends BaseApiRequest<PayData> {
    public GetBeidianCouponPayRequest() {
        setApiMethod("minebex.module.trade.biz.pay");
        setRequestType(NetRequest.RequestType.POST);
    }

    public GetBeidianCouponPayRequest setPayParam(BeidianCouponPayParam payParam) {
        try {
            // If the JSON step or encryption throws, the trace is printed and pay_param is left
            // unset. The request is still returned for chaining.
            mEntityParams.put("pay_param", SecurityUtils.encrypt(JsonUtils.toJson(payParam)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }
}
