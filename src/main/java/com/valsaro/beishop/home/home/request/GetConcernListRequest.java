/*
 * Builds the request for the followed-brand list, parsed into HomeConcernList. The page starts at
 * 1, and callers chain setPage or setPageSize; each of these overwrites its key in mUrlParams.
 */
package com.valsaro.beishop.home.home.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.beishop.home.home.model.HomeConcernList;

public class GetConcernListRequest extends BaseApiRequest<HomeConcernList>{

    public GetConcernListRequest(){
        setApiMethod("beidian.airtemai.brandfocus.list.get");
        setPage(1);
    }

    public GetConcernListRequest(int pageSize){
        this();
        mUrlParams.put("page_size", pageSize);
    }

    public GetConcernListRequest setPage(int page){
        mUrlParams.put("page", page);
        return this;
    }

    public GetConcernListRequest setPageSize(int pageSize){
        mUrlParams.put("page_size", pageSize);
        return this;
    }
}
