/*
 * Builds the GET request for keyword suggestions as a SearchSuggestResult. The setters add query
 * parameters and, unlike the other request builders, return nothing, so they cannot be chained.
 */
package com.valsaro.beishop.home.search.request;

import android.text.TextUtils;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.beishop.home.search.model.SearchSuggestResult;

public class SearchSuggestRequest extends BaseApiRequest<SearchSuggestResult> {
    public SearchSuggestRequest() {
        setApiMethod("beidian.search.item.suggest");
        setRequestType(NetRequest.RequestType.GET);
    }

    public void setKeyword(String value) {
        mUrlParams.put("keyword",value);
    }

    /**
     * Adds each brand argument only when it is non-empty, so null or empty values leave their keys
     * out of the query.
     */
    public void setBrandFilter(String name, String sellerId, String brandId, String sourceType) {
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
    }

    public void setChannelTypeAll(String value) {
        mUrlParams.put("channel_type", "all");
    }
}
