/*
 * Asks the server, by POST, to send a verification code to the given phone number, with the key
 * naming what the code is for. The public string constants are declared for callers, but this
 * class never reads them. Whatever setKey receives is sent unchanged.
 */
package com.valsaro.minebex.aftersale.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class GetCodeSendRequest extends BaseApiRequest<CommonData> {

    public GetCodeSendRequest() {
        setApiMethod("beidian.user.code.send");
        setRequestType(NetRequest.RequestType.POST);
    }

    public GetCodeSendRequest setKey(String key) {
        mEntityParams.put("key", key);
        return this;
    }

    public GetCodeSendRequest setTel(String tel) {
        mEntityParams.put("tel", tel);
        return this;
    }

    public static final String REGISTER = "register";
    public static final String QUICK_LOGIN = "quick_login";
    public static final String QUICK_ACCESS = "quick_access";
    // 支付宝账号关联验证码使用标识
    public static final String ALIPAY_BIND = "alipay_bind";
}
