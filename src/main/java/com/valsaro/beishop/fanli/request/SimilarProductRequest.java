/*
 * Builds a POST request for "beidian.fanli.item.recom.list" parsed into SimilarProductResponse.
 * The constructor always seeds deviceSource as 1, and the chained setters add item_id,
 * platformSource and fromSource to mEntityParams.
 */
package com.valsaro.beishop.fanli.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.beishop.fanli.bean.SimilarProductResponse;

public class SimilarProductRequest extends BaseApiRequest<SimilarProductResponse> {
    public SimilarProductRequest() {
        setApiMethod("beidian.fanli.item.recom.list");
        mEntityParams.put("deviceSource",1);
        setRequestType(NetRequest.RequestType.POST);
    }

    public SimilarProductRequest setItemId(String itemId) {
        // The key here is snake-case item_id, unlike the camel-case itemId used by the other
        // requests in this package.
        mEntityParams.put("item_id", itemId);
        return this;
    }

    public SimilarProductRequest setPlatformSource(String platformSource) {
        mEntityParams.put("platformSource", platformSource);
        return this;
    }

    public SimilarProductRequest setFromSource(String fromSource) {
        mEntityParams.put("fromSource", fromSource);
        return this;
    }

}
