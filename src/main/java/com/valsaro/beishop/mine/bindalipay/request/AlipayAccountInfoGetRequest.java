/*
 * Builds a GET request for the Alipay bind-URL API method, answered as CommonData; setCode adds
 * the only query parameter and returns this for chaining.
 */
package com.valsaro.beishop.mine.bindalipay.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 获取支付宝信息
 */
public class AlipayAccountInfoGetRequest extends BaseApiRequest<CommonData> {
    public AlipayAccountInfoGetRequest() {
        setApiMethod("beidian.alipay.bind.url");
        setRequestType(NetRequest.RequestType.GET);
        setApiType(0);
    }

    /**
     * @param bindCode 请求参数 code
     */
    public AlipayAccountInfoGetRequest setCode(String bindCode) {
        // The value is put under the key "code", not under the parameter's name bindCode.
        mUrlParams.put("code", bindCode);
        return this;
    }
}
