/*
 * Requests materials for one iid from beidian.material.user.item, passing the iid as a URL
 * parameter, and reads them into MyMaterialListResult.
 */
package com.valsaro.beishop.home.detail.request;

import com.valsaro.beishop.bdbase.BdBaseRequest;
import com.valsaro.beishop.home.detail.model.MyMaterialListResult;

public class GetMyMaterialByProductRequest extends BdBaseRequest<MyMaterialListResult>{

    public GetMyMaterialByProductRequest(){
        setApiMethod("beidian.material.user.item");
    }

    public GetMyMaterialByProductRequest setIid(String iid){
        mUrlParams.put("iid", iid);
        return this;
    }
}
