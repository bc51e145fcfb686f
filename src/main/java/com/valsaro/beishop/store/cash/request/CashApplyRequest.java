/*
 * Builds a POST call to the withdraw-apply API method that expects a CommonData reply. Its setters
 * return this so the account, pay password and amount can be chained onto one request. The amount
 * is kept as a string.
 */
package com.valsaro.beishop.store.cash.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.SecurityUtils;
import com.valsaro.beishop.bdbase.BdBaseRequest;

public class CashApplyRequest extends BdBaseRequest<CommonData> {
    public CashApplyRequest() {
        setApiMethod("beidian.cms.withdraw.apply");
        setRequestType(NetRequest.RequestType.POST);
    }

    public CashApplyRequest setAlipay(String alipay){
        mEntityParams.put("alipay",alipay);
        return this;
    }

    public CashApplyRequest setPayPassword(String payPassword){
        // Only the output of SecurityUtils.encryptPassword is stored, so pass the plain password
        // here.
        mEntityParams.put("pay_password", SecurityUtils.encryptPassword(payPassword));
        return this;
    }

    public CashApplyRequest setApplyAmount(String applyAmount){
        mEntityParams.put("apply_amt",applyAmount);
        return this;
    }
}
