/*
 * Sends the POST request that switches password-free payment on or off, carrying a fixed platform
 * value, the requested state and, when available, a token.
 */
package com.valsaro.minebex.pay.request;

import android.text.TextUtils;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class TradePayPswdStatusChangeRequest extends BaseApiRequest<CommonData> {
    public static final int NO_PWD_ON = 1;
    public static final int NO_PWD_OFF = 0;

    public TradePayPswdStatusChangeRequest(int noPwdState, String token) {
        setApiMethod("minebex.module.trade.pay.pwd.status.change");
        setRequestType(NetRequest.RequestType.POST);
        mEntityParams.put("platform", "beidian");
        mEntityParams.put("no_pwd", noPwdState);
        // The token is dropped when it is null, empty, or the literal text "null".
        if (!TextUtils.isEmpty(token) && !token.equals("null")) {
            mEntityParams.put("token", token);
        }
    }
}
