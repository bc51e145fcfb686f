/*
 * Builds a POST request to the user code send API, with key, tel and check_shopkeeper in the body.
 * The string constants list the scene values that are declared for it.
 */
package com.valsaro.beishop.bdbase.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class UserCodeSendRequest extends BaseApiRequest<CommonData> {
    // 使用的几种场景
    public static final String SCENE_REGISTER = "register";
    public static final String SCENE_QUICK_LOGIN = "quick_login";
    public static final String SCENE_QUICK_ACCESS = "quick_access";
    public static final String SCENE_ALIPAY_BIND = "alipay_bind";
    public static final String SCENE_PAY_PASSWORD_UPDATE = "pay_password_update";

    public UserCodeSendRequest() {
        setApiMethod("beidian.user.code.send");
        setRequestType(NetRequest.RequestType.POST);
    }

    public UserCodeSendRequest setKey(String key) {
        // This is a plain body field; the class has no separate scene setter.
        mEntityParams.put("key", key);
        return this;
    }

    public UserCodeSendRequest setTel(String tel) {
        mEntityParams.put("tel", tel);
        return this;
    }

    public UserCodeSendRequest setCheckShopkeeper(boolean check) {
        // The flag is sent as a boolean under check_shopkeeper.
        mEntityParams.put("check_shopkeeper", check);
        return this;
    }
}
