/*
 * Paged request for the withdraw record list API, parsed into CashRecordNewResult, adding no
 * parameters of its own.
 */
package com.valsaro.beishop.store.cash.request;

import com.valsaro.minebex.frame.model.PageRequest;
import com.valsaro.beishop.store.cash.model.CashRecordNewResult;

public class CashRecordListNewRequest extends PageRequest<CashRecordNewResult> {
    public CashRecordListNewRequest() {
        setApiMethod("beidian.withdraw.record.list");
    }
}
