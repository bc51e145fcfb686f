/*
 * Builds the paged free-trial list request, parsed into HomeNewProductFreeTrialModel.
 */
package com.valsaro.beishop.home.home.request;

import com.valsaro.minebex.frame.model.PageRequest;
import com.valsaro.beishop.home.home.model.HomeNewProductFreeTrialModel;

public class GetNewProductFreeTrialRequest extends PageRequest<HomeNewProductFreeTrialModel> {

    public GetNewProductFreeTrialRequest() {
        setApiMethod("community.free.trial.list");
        setDefaultPaging();
    }

    /**
     * Public so a caller can reset paging to the first page of 10 items, exactly as the
     * constructor does.
     */
    public void setDefaultPaging() {
        setPage(1);
        setPageSize(10);
    }

}
