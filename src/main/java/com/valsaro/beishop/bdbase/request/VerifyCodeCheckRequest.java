/*
 * Builds a POST request that sends the given code in the body to the password check API. The
 * constructor sets everything, and there are no setters.
 */
package com.valsaro.beishop.bdbase.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.beishop.bdbase.BdBaseRequest;

/**
 * 验证支付密码校验返回的code是否有效
 */

public class VerifyCodeCheckRequest extends BdBaseRequest<CommonData> {

    public VerifyCodeCheckRequest(String code) {
        setApiMethod("beidian.user.passwd.check");
        mEntityParams.put("code", code);
        setRequestType(NetRequest.RequestType.POST);
    }
}
