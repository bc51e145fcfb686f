/*
 * Requests, by GET, the data needed to link an Alipay account, passing a single code as a URL
 * parameter. The reply is parsed as CommonData, and the setter returns this so it can be chained.
 */
package com.valsaro.minebex.aftersale.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 关联支付宝账号
 */
public class AliAccountInfoGetRequest extends BaseApiRequest<CommonData> {

    public AliAccountInfoGetRequest() {
        setApiMethod("beidian.alipay.bind.url");
        setRequestType(NetRequest.RequestType.GET);
        setApiType(0);
    }

    public AliAccountInfoGetRequest setCode(String code) {
        mUrlParams.put("code", code);
        return this;
    }
}
