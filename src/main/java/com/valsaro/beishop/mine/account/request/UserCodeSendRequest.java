/*
 * POST to beidian.user.code.send with a phone number and a key in the body; the reply is parsed as
 * plain CommonData.
 */
package com.valsaro.beishop.mine.account.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class UserCodeSendRequest extends BaseApiRequest<CommonData> {


    /**
     * 四种场景
     * 注册时获取验证码
     */
    public static final String SCENE_REGISTER = "register";
    /**
     * 快速快入
     */
    public static final String SCENE_QUICK_ACCESS = "quick_access";

    /**
     * 支付宝绑定
     */
    public static final String SCENE_ALIPAY_BIND = "alipay_bind";

    /**
     * 快速登陆
     */
    public static final String SCENE_QUICK_LOGIN = "quick_login";
    public UserCodeSendRequest() {
        setApiMethod("beidian.user.code.send");
        setRequestType(NetRequest.RequestType.POST);
    }

    /**
     * Both setters write body entries, matching the POST type, and return this so calls chain
     * after construction.
     */
    public UserCodeSendRequest setTel(String tel) {
        mEntityParams.put("tel", tel);
        return this;
    }

    public UserCodeSendRequest setKey(String key) {
        mEntityParams.put("key", key);
        return this;
    }

}
