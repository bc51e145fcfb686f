/*
 * Builds the request for recommended brands to follow. It handles page and page_size the same way
 * as the list request and returns the same HomeConcernList result. Each setter overwrites its key
 * and returns this, so calls can be chained.
 */
package com.valsaro.beishop.home.home.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.beishop.home.home.model.HomeConcernList;

public class GetConcernRecommendRequest extends BaseApiRequest<HomeConcernList>{
    public GetConcernRecommendRequest(){
        setApiMethod("beidian.airtemai.brandfocus.recom.get");
        setPage(1);
    }

    public GetConcernRecommendRequest(int pageSize){
        this();
        mUrlParams.put("page_size", pageSize);
    }

    public GetConcernRecommendRequest setPage(int page){
        mUrlParams.put("page", page);
        return this;
    }

    public GetConcernRecommendRequest setPageSize(int pageSize){
        mUrlParams.put("page_size", pageSize);
        return this;
    }
}
