/*
 * GET request to beidian.item.rate.get that sends every option as a URL parameter and reads the
 * reply as PdtMaterialListResult.
 */
package com.valsaro.beishop.home.detail.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.beishop.home.detail.model.PdtMaterialListResult;

public class GetMaterialListDynamicRequest extends BaseApiRequest<PdtMaterialListResult>{

    public GetMaterialListDynamicRequest(){
        setRequestType(NetRequest.RequestType.GET);
        setApiMethod("beidian.item.rate.get");
        // product_id is fixed at 0 and type starts at 5; setType later writes the same type key.
        mUrlParams.put("product_id", 0);
        mUrlParams.put("type", 5);
    }

    /**
     * Takes iid as a String here, unlike the int iid of the cart request.
     */
    public GetMaterialListDynamicRequest setIid(String iid){
        mUrlParams.put("iid", iid);
        return this;
    }

    public GetMaterialListDynamicRequest setPage(int page){
        mUrlParams.put("page", page);
        return this;
    }

    public GetMaterialListDynamicRequest setPageSize(int pageSize){
        mUrlParams.put("page_size", pageSize);
        return this;
    }

    /**
     * Only -2 and -1 are remapped; 0, 7 or any other negative such as -3 is sent unchanged.
     */
    public GetMaterialListDynamicRequest setTagId(int mTagId){
        // -2、-1 两种标签统一按 0 请求
        if (mTagId == -2 || mTagId == -1) {
            mUrlParams.put("tag_id", 0);
        }else{
            mUrlParams.put("tag_id", mTagId);
        }
        return this;
    }

    public GetMaterialListDynamicRequest setType(int type){
        mUrlParams.put("type", type);
        return this;
    }

}
