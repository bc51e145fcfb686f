/*
 * Paged request for beidian.airtemai.collect.favorite that yields a CollectionBrandList. The page
 * number goes into the URL parameters, and the request type is left to BaseApiRequest.
 */
package com.valsaro.beishop.mine.collection.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.beishop.mine.collection.model.CollectionBrandList;

public class GetBrandResultRequest extends BaseApiRequest<CollectionBrandList> {
   
    public GetBrandResultRequest() {
        setApiMethod("beidian.airtemai.collect.favorite");
    }

    public GetBrandResultRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

}
