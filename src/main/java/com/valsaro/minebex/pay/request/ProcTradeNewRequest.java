/*
 * Prepares the POST trade processing call. It fills the entity body with version 2 and a
 * cash-balance flag chosen from the signed-in user's verification state. Setters then add the
 * trade id, failure flag, term count and pay method, and boolean inputs travel as 1 or 0.
 */
package com.valsaro.minebex.pay.request;

import android.text.TextUtils;

import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.pay.model.PayListModel;
import com.valsaro.minebex.trade.model.ProcessResult;

/**
 * A POST request to minebex.trade.process. All parameters go in the entity body.
 */
public class ProcTradeNewRequest extends BaseApiRequest<PayListModel<ProcessResult>> {


    public ProcTradeNewRequest() {
        setApiMethod("minebex.trade.process");
        setRequestType(NetRequest.RequestType.POST);
        mEntityParams.put("version", 2);
        MinebexUserInfo minebexUserInfo = AccountManager.getUser();
        // Cash balance is switched on only when a user exists, has a multi-sign record, and has
        // both telephone and email verified; any missing piece sends 0. A later setUseCashBalance
        // call overwrites this default.
        if (minebexUserInfo != null && minebexUserInfo.mMultiSign != null && minebexUserInfo.mMultiSign.mTelephoneVerified && minebexUserInfo.mMultiSign.mEmailVerified) {
            setUseCashBalance(true);
        } else {
            setUseCashBalance(false);
        }
    }

    public void setTid(String tid) {
        mEntityParams.put("tid", tid);
    }


    public void setPayFail(boolean is_pay_fail) {
        int isPayFailInt = (is_pay_fail) ? 1 : 0;
        mEntityParams.put("is_pay_fail", isPayFailInt);
    }


    public void setUseCashBalance(boolean use_cash_balance) {
        int useCashBanlanceInt = (use_cash_balance) ? 1 : 0;
        mEntityParams.put("use_cash_balance", useCashBanlanceInt);
    }



    public void setTermNum(int num) {
        mEntityParams.put("term_num", num);
    }

    public void setPayMethod(String payMethod) {
        // A null or empty pay method leaves the key out of the body entirely.
        if (!TextUtils.isEmpty(payMethod)) {
            mEntityParams.put("pay_method", payMethod);
        }
    }
    
}
