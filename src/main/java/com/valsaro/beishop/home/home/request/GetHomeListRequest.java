/*
 * Builds the paged home product list request, starting at page 1, with the result parsed into
 * HomePdtList.
 */
package com.valsaro.beishop.home.home.request;

import com.valsaro.minebex.frame.model.PageRequest;
import com.valsaro.beishop.home.home.model.HomePdtList;

public class GetHomeListRequest extends PageRequest<HomePdtList> {

    public GetHomeListRequest() {
        setApiMethod("beidian.mart.home.v1");
        setPage(1);
    }

    /**
     * This setter and setShopId are optional filters; each adds its id to mUrlParams and returns
     * this, so calls can be chained.
     */
    public GetHomeListRequest setTimeSlotId(int time_slot_id) {
        mUrlParams.put("time_slot_id", time_slot_id);
        return this;
    }

    public GetHomeListRequest setShopId(int shop_id) {
        mUrlParams.put("shop_id", shop_id);
        return this;
    }
}
