/*
 * Builds the paged request for the tofu page list. It also parses into SuperSellList and starts at
 * page 1. It takes the same time slot, category tab and shop parameters as the main list request
 * but calls a different API method. Each setter returns this so calls chain.
 */
package com.valsaro.beishop.home.second.request;

import com.valsaro.minebex.frame.model.PageRequest;
import com.valsaro.beishop.home.second.model.SuperSellList;

public class GetSuperSellPageListRequest extends PageRequest<SuperSellList> {

    public GetSuperSellPageListRequest() {
        super();
        setApiMethod("beidian.airtemai.super.sold.tofu.list");
        setPage(1);
    }

    /**
     * The setters write the same key names as GetSuperSellListRequest, so both endpoints read
     * identical filter parameters.
     */
    public GetSuperSellPageListRequest setTimeSlotId(int time_slot_id) {
        mUrlParams.put("time_slot_id", time_slot_id);
        return this;
    }

    public GetSuperSellPageListRequest setCateTabId(int cate_tab_id) {
        mUrlParams.put("cate_tab_id", cate_tab_id);
        return this;
    }

    public GetSuperSellPageListRequest setShopId(int shopId) {
        mUrlParams.put("shop_id", shopId);
        return this;
    }


}
