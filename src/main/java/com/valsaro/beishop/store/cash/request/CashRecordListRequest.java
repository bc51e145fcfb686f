/*
 * Paged request for the withdraw-get API method, parsed into CashRecordResult, with no parameters
 * beyond paging.
 */
package com.valsaro.beishop.store.cash.request;

import com.valsaro.minebex.frame.model.PageRequest;
import com.valsaro.beishop.store.cash.model.CashRecordResult;

public class CashRecordListRequest extends PageRequest<CashRecordResult> {
    public CashRecordListRequest() {
        setApiMethod("beidian.cms.withdraw.get");
    }
}
