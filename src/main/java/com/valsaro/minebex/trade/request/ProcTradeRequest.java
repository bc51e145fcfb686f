/*
 * Prepares a POST to minebex.trade.process for the trade in tid. The use_cash_balance body field
 * is filled in the constructor from the current user's verification state.
 */
package com.valsaro.minebex.trade.request;

import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.trade.model.ProcessResult;

/**
 * 对订单进行预处理
 */
public class ProcTradeRequest extends BaseApiRequest<ProcessResult> {

    public ProcTradeRequest() {
        setApiMethod("minebex.trade.process");
        setRequestType(NetRequest.RequestType.POST);
        MinebexUserInfo userInfo = AccountManager.getUser();
        // Cash balance is turned on only when a user exists and its mMultiSign shows both
        // telephone and email verified. A null user, a null mMultiSign or either check being false
        // gives use_cash_balance 0.
        if (userInfo != null && null != userInfo.mMultiSign && userInfo.mMultiSign.mTelephoneVerified && userInfo.mMultiSign.mEmailVerified) {
            setUseCashBalance(true);
        } else {
            setUseCashBalance(false);
        }
    }

    public void setTid(String tid) {
        mEntityParams.put("tid", tid);
    }

    public void setUseCashBalance(boolean isChecked) {
        // true is sent as 1 and false as 0. The caller can call this again to set the key after
        // construction.
        mEntityParams.put("use_cash_balance", isChecked ? 1 : 0);
    }
}
