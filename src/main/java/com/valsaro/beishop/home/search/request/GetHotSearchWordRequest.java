/*
 * Builds the GET request for hot search words as a SearchHotLabelList. The constructor fixes the
 * API method, and the chained setters add the type and an optional brand filter as query
 * parameters.
 */
package com.valsaro.beishop.home.search.request;

import android.text.TextUtils;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.beishop.home.search.model.SearchHotLabelList;

public class GetHotSearchWordRequest extends BaseApiRequest<SearchHotLabelList> {

    /**
     * String values for the type parameter given to setType.
     */
    public static final String TYPE_0 = "0";
    public static final String TYPE_1 = "1";
    public static final String TYPE_2 = "2";

    public GetHotSearchWordRequest() {
        setApiMethod("beidian.search.hot.words");
        setRequestType(NetRequest.RequestType.GET);
    }

    public GetHotSearchWordRequest setType(String type) {
        mUrlParams.put("type", type);
        return this;
    }

    /**
     * Adds each filter argument only when it is non-empty, so a null or "" argument leaves its key
     * out of the query; returns this for chaining.
     */
    public GetHotSearchWordRequest setBrandFilter(String name, String sellerId, String brandId, String sourceType) {
        if (!TextUtils.isEmpty(name)) {
            mUrlParams.put("brand_name", name);
        }
        if (!TextUtils.isEmpty(sellerId)) {
            mUrlParams.put("seller_uid", sellerId);
        }
        if (!TextUtils.isEmpty(brandId)) {
            mUrlParams.put("brand_id", brandId);
        }
        if (!TextUtils.isEmpty(sourceType)) {
            mUrlParams.put("source_type", sourceType);
        }
        return this;
    }
}
