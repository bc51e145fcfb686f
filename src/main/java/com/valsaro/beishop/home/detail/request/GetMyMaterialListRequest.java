/*
 * Paged request to beidian.material.user.list. page and tab go in as URL parameters, and the reply
 * shares MyMaterialListResult with the per-product request, so both parse the same shape.
 */
package com.valsaro.beishop.home.detail.request;

import com.valsaro.beishop.bdbase.BdBaseRequest;
import com.valsaro.beishop.home.detail.model.MyMaterialListResult;

public class GetMyMaterialListRequest extends BdBaseRequest<MyMaterialListResult>{

    public GetMyMaterialListRequest(){
        setApiMethod("beidian.material.user.list");
    }

    public GetMyMaterialListRequest setPage(int page){
        mUrlParams.put("page", page);
        return this;
    }

    public GetMyMaterialListRequest setTab(int tab){
        mUrlParams.put("tab", tab);
        return this;
    }
}
