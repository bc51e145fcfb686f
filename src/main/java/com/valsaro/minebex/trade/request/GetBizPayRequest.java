/*
 * Prepares a POST to the same minebex.module.trade.biz.pay method, but takes pay_param as a ready
 * string instead of an object.
 */
package com.valsaro.minebex.trade.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.trade.model.PayData;
import com.valsaro.minebex.utils.SecurityUtils;

/**
 * 获取针对特定业务channel的数据
 */

public class GetBizPayRequest extends BaseApiRequest<PayData> {
    public GetBizPayRequest() {
        setApiMethod("minebex.module.trade.biz.pay");
        setRequestType(NetRequest.RequestType.POST);
    }

    public GetBizPayRequest setPayParam(String encryptParam) {
        try {
            // The string goes through SecurityUtils.encrypt as is, with no JSON step. On any
            // exception the trace is printed and pay_param is not added.
            mEntityParams.put("pay_param", SecurityUtils.encrypt(encryptParam));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }
}
