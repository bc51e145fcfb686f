/*
 * Pages through the detail of one withdrawal, identified by the wid sent as a URL param.
 * setWithdrawType optionally adds withdraw_type and returns this for chaining.
 */
package com.valsaro.beishop.store.cash.request;

import com.valsaro.minebex.frame.model.PageRequest;
import com.valsaro.beishop.store.cash.model.CashDetailListResult;

public class CashRecordDetailRequest extends PageRequest<CashDetailListResult> {
    public CashRecordDetailRequest(String wid) {
        setApiMethod("beidian.cms.withdraw.detail");
        mUrlParams.put("wid",wid);
    }
    public CashRecordDetailRequest setWithdrawType(int withdrawType) {
        mUrlParams.put("withdraw_type",withdrawType);
        return this;
    }
}
