/*
 * Requests the paged list of tomorrow's recommended products, parsed into HomePdtList and starting
 * at page 1; it adds no other parameters.
 */
package com.valsaro.beishop.home.home.request;

import com.valsaro.minebex.frame.model.PageRequest;
import com.valsaro.beishop.home.home.model.HomePdtList;

public class GetHomeTomorrowListRequest extends PageRequest<HomePdtList> {


    public GetHomeTomorrowListRequest() {
        setApiMethod("beidian.recom.tomorrow.list");
        setPage(1);
    }


}
