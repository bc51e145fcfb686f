/*
 * Reports the result of an Alipay authorization with a GET request and expects CommonData back.
 * The auth code and the Alipay user id travel as URL parameters. Both setters return this for
 * chaining, and a value that is never set is left out.
 */
package com.valsaro.minebex.aftersale.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class AliAccountBindRequest extends BaseApiRequest<CommonData> {

    public AliAccountBindRequest() {
        setApiMethod("beidian.alipay.bind.result");
        setRequestType(NetRequest.RequestType.GET);
        setApiType(0);
    }

    public AliAccountBindRequest setAuthCode(String code) {
        mUrlParams.put("auth_code", code);
        return this;
    }

    public AliAccountBindRequest setAlipayUserId(String alipayUserId) {
        mUrlParams.put("alipay_user_id", alipayUserId);
        return this;
    }
}
