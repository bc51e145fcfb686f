/*
 * Builds the paged request for the main super sell list, typed to parse into SuperSellList. The
 * constructor fixes the API method and starts at page 1. Each setter adds one URL parameter and
 * returns this, so calls chain.
 */
package com.valsaro.beishop.home.second.request;

import com.valsaro.minebex.frame.model.PageRequest;
import com.valsaro.beishop.home.second.model.SuperSellList;

public class GetSuperSellListRequest extends PageRequest<SuperSellList> {

    public GetSuperSellListRequest() {
        super();
        // The API method name decides which server endpoint answers. Only it sets this class apart
        // from the tofu page request.
        setApiMethod("beidian.airtemai.super.sell.get");
        setPage(1);
    }


    /**
     * Calling a setter twice with the same key replaces the earlier value in mUrlParams.
     */
    public GetSuperSellListRequest setTimeSlotId(int timeSlotId) {
        mUrlParams.put("time_slot_id", timeSlotId);
        return this;
    }

    public GetSuperSellListRequest setCateTabId(int cate_tab_id) {
        mUrlParams.put("cate_tab_id", cate_tab_id);
        return this;
    }

    public GetSuperSellListRequest setShopId(int shopId) {
        mUrlParams.put("shop_id", shopId);
        return this;
    }
}
