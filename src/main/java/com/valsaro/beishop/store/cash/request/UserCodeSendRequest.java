/*
 * POSTs a request to send a user code, expecting a CommonData reply. The public constants give
 * purpose strings for callers.
 */
package com.valsaro.beishop.store.cash.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class UserCodeSendRequest extends BaseApiRequest<CommonData> {
    public static final String REGISTER = "register";
    public static final String QUICK_LOGIN = "quick_login";
    public static final String QUICK_ACCESS = "quick_access";
    public static final String PAY_PASSWORD_UPDATE = "pay_password_update";


    public UserCodeSendRequest() {
        setApiMethod("minebex.user.code.send");
        setRequestType(NetRequest.RequestType.POST);
        // Set in the constructor, so every instance asks with this same fixed key.
        mEntityParams.put("key", "pay_with_balance_psw");
    }
}
