/*
 * GET request to the item favorite update API method, whose only parameter is the product id.
 * Callers chain setProductId and set a listener before sending, and the result is parsed into
 * CollectionProductModel.
 */
package com.valsaro.beishop.home.detail.collection.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.beishop.home.detail.collection.CollectionProductModel;

public class BdItemFavoriteUpdateRequest extends BaseApiRequest<CollectionProductModel> {

    public BdItemFavoriteUpdateRequest() {
        setApiMethod("beidian.item.favorite.update");
        setRequestType(NetRequest.RequestType.GET);
    }

    public BdItemFavoriteUpdateRequest setProductId(int iid) {
        mUrlParams.put("product_id", iid);
        return this;
    }

}
