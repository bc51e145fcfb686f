/*
 * POSTs a new pay password, encrypted with SecurityUtils, together with a token string, and
 * expects a CommonData reply.
 */
package com.valsaro.beishop.store.cash.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.SecurityUtils;
import com.valsaro.beishop.bdbase.BdBaseRequest;

public class PassUpdateRequest extends BdBaseRequest<CommonData> {
    public PassUpdateRequest(String psw,String token) {
        setApiMethod("minebex.module.trade.pay.pwd.modify");
        try {
            mEntityParams.put("pwd", SecurityUtils.encryptPassword(psw));
            mEntityParams.put("token", token);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setRequestType(NetRequest.RequestType.POST);
    }
}
