/*
 * Fetches material list pages as PdtMaterialListResult through a REST-style address built from six
 * URL parameters. product_id is fixed at 0, and the setters supply the other five before the URL
 * is built.
 */
package com.valsaro.beishop.home.detail.request;

import com.valsaro.beishop.bdbase.BdBaseRequest;
import com.valsaro.beishop.home.detail.model.PdtMaterialListResult;

public class GetMaterialListRequest extends BdBaseRequest<PdtMaterialListResult> {

    /**
     * Marker annotation with no members, used only on setType's parameter; it does not restrict
     * the value.
     */
    public @interface Type {
    }

    public static final int MODE_SECOND = 2;
    public static final int MODE_THIRD = 3;

    public GetMaterialListRequest(){
        setApiType(1);
        setApiMethod("beidian.item.rate.get");
        mUrlParams.put("product_id", 0);
    }

    @Override
    protected String getRestUrl() {
        // Joins product_id, iid, page, page_size, type and tag_id with hyphens in that order. For
        // example, iid "123", page 1, size 20, type 2 and tag 0 give
        // item/rate/0-123-1-20-2-0.html.
        return String.format("%s/item/rate/%s-%s-%s-%s-%s-%s.html"
                , "http://sapi.shop.example", mUrlParams.get("product_id"), mUrlParams.get("iid"), mUrlParams.get("page")
                , mUrlParams.get("page_size"), mUrlParams.get("type"), mUrlParams.get("tag_id"));
    }

    public GetMaterialListRequest setIid(String iid){
        mUrlParams.put("iid", iid);
        return this;
    }

    public GetMaterialListRequest setPage(int page){
        mUrlParams.put("page", page);
        return this;
    }

    public GetMaterialListRequest setTagId(int mTagId){
        // -2、-1 两种标签统一按 0 请求
        if (mTagId == -2 || mTagId == -1) {
            mUrlParams.put("tag_id", 0);
        }else{
            mUrlParams.put("tag_id", mTagId);
        }
        return this;
    }

    public GetMaterialListRequest setType(@Type int type){
        mUrlParams.put("type", type);
        return this;
    }

    public GetMaterialListRequest setPageSize(int pageSize) {
        mUrlParams.put("page_size", pageSize);
        return this;
    }

}
