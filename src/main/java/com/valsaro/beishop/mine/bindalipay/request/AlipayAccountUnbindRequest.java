/*
 * Builds a POST request to the unbind API method, answered as AlipayUnbindResultData; setType puts
 * the account type into the body parameters, and TYPE_ALIPAY is the value this class offers for
 * it.
 */
package com.valsaro.beishop.mine.bindalipay.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.beishop.mine.bindalipay.model.AlipayUnbindResultData;

/**
 * 解绑账户
 */
public class AlipayAccountUnbindRequest extends BaseApiRequest<AlipayUnbindResultData> {

    public static final String TYPE_ALIPAY = "alipay";

    /**
     * Unlike the two Alipay bind requests, no api type is set here, so whatever the base class
     * holds is used.
     */
    public AlipayAccountUnbindRequest() {
        setRequestType(NetRequest.RequestType.POST);
        setApiMethod("minebex.module.member.unbindbank");
    }

    /**
     * 银行类型
     * @param type  银行类型
     */
    public AlipayAccountUnbindRequest setType(String type) {
        mEntityParams.put("type", type);
        return this;
    }
}
