/*
 * Prepares a POST to minebex.module.trade.pay, the non-biz pay method. Its one body field,
 * pay_param, is made from a pay parameter object turned into JSON and passed through
 * SecurityUtils.encrypt.
 */
package com.valsaro.minebex.trade.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.trade.model.MineBexPayParam;
import com.valsaro.minebex.trade.model.PayData;
import com.valsaro.minebex.utils.SecurityUtils;
import com.valsaro.minebex.utils.JsonUtils;

public class GetMineBexPayRequest extends BaseApiRequest<PayData> {
    public GetMineBexPayRequest() {
        setApiMethod("minebex.module.trade.pay");
        setRequestType(NetRequest.RequestType.POST);
    }

    public GetMineBexPayRequest setPayParam(MineBexPayParam payParam) {
        try {
            // If serialising or encrypting throws, the trace is printed, pay_param stays absent
            // and this is still returned.
            mEntityParams.put("pay_param", SecurityUtils.encrypt(JsonUtils.toJson(payParam)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }
}
