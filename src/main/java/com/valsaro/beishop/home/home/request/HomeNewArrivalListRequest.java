package com.valsaro.beishop.home.home.request;

import com.valsaro.minebex.frame.model.PageRequest;
import com.valsaro.beishop.home.home.model.HomePdtList;

/**
 * Requests the new-arrival product list, starting at page 1. It takes no other parameters.
 */
public class HomeNewArrivalListRequest extends PageRequest<HomePdtList> {

    public HomeNewArrivalListRequest() {
        setApiMethod("beidian.recom.new.list");
        setPage(1);
    }
}
