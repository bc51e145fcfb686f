/*
 * Requests new-product data as a PageRequest. The constructor sets no page, so paging is left to
 * PageRequest or the caller; setTabId adds tab_id to mUrlParams.
 */
package com.valsaro.beishop.home.home.request;

import com.valsaro.minebex.frame.model.PageRequest;
import com.valsaro.beishop.home.home.model.HomeNewProductModel;

public class GetNewProductInfoRequest extends PageRequest<HomeNewProductModel> {

    public GetNewProductInfoRequest() {
        setApiMethod("beidian.airtemai.new.product.get");
    }

    public GetNewProductInfoRequest setTabId(int id) {
        mUrlParams.put("tab_id", id);
        return this;
    }

}
