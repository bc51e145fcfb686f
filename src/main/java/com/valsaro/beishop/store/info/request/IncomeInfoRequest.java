/*
 * Request for the income info API method, whose response is parsed into TotalProfitModel.
 */
package com.valsaro.beishop.store.info.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.beishop.store.info.model.TotalProfitModel;

public class IncomeInfoRequest extends BaseApiRequest<TotalProfitModel> {
    public IncomeInfoRequest() {
        setApiMethod("beidian.income.info.get");
    }
}
