/*
 * Checks a withdrawal amount by sending apply_amt as a URL param and parsing the reply into
 * CashApplyVerifyModel. Unlike the apply call, it sets no request type here.
 */
package com.valsaro.beishop.store.cash.request;

import com.valsaro.beishop.bdbase.BdBaseRequest;
import com.valsaro.beishop.store.cash.model.CashApplyVerifyModel;

public class CashVerifyRequest extends BdBaseRequest<CashApplyVerifyModel> {
    public CashVerifyRequest() {
        setApiMethod("beidian.cms.withdraw.verify");
    }

    public CashVerifyRequest setApplyAmount(String applyAmount){
        mUrlParams.put("apply_amt",applyAmount);
        return this;
    }
}
