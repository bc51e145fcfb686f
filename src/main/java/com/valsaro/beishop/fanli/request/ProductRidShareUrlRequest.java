/*
 * Builds a POST request for "beidian.fanli.share.get" whose response is parsed into
 * ProductRidUrlResponse. Each of the five setters writes one field into mEntityParams with no
 * empty check and returns this, so callers chain them. A field that is never set stays absent from
 * mEntityParams.
 */
package com.valsaro.beishop.fanli.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.beishop.bdbase.model.ProductRidUrlResponse;

public class ProductRidShareUrlRequest extends BaseApiRequest<ProductRidUrlResponse> {

    public ProductRidShareUrlRequest() {
        setApiMethod("beidian.fanli.share.get");
        setRequestType(NetRequest.RequestType.POST);
    }

    public ProductRidShareUrlRequest setClickUrl(String clickUrl) {
        mEntityParams.put("clickUrl", clickUrl);
        return this;
    }

    public ProductRidShareUrlRequest setItemTitle(String itemTitle) {
        mEntityParams.put("itemTitle", itemTitle);
        return this;
    }

    public ProductRidShareUrlRequest setItemPicUrl(String itemPicUrl) {
        mEntityParams.put("itemPicUrl", itemPicUrl);
        return this;
    }

    public ProductRidShareUrlRequest setPlatformSource(String platformSource) {
        mEntityParams.put("platformSource", platformSource);
        return this;
    }

    public ProductRidShareUrlRequest setItemId(String itemId) {
        mEntityParams.put("itemId", itemId);
        return this;
    }

}
