/*
 * Builds the request for the "beidian.fanli.item.detail" API, parsed into ProductDetailTem. Unlike
 * the sibling requests it sets no request type, so it keeps the base class default. Every setter
 * puts its value into mUrlParams with no empty check and returns this for chaining.
 */
package com.valsaro.beishop.fanli.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.beishop.fanli.bean.ProductDetailTem;

public class ProductDetailRequest extends BaseApiRequest<ProductDetailTem> {

    public ProductDetailRequest() {
        setApiMethod("beidian.fanli.item.detail");
    }

    public ProductDetailRequest setItemId(String mItemId) {
        mUrlParams.put("itemId", mItemId);
        return this;
    }

    public ProductDetailRequest setPlatformSource(String platformSource) {
        mUrlParams.put("platformSource", platformSource);
        return this;
    }

    public ProductDetailRequest setType(String type) {
        mUrlParams.put("type", type);
        return this;
    }

    public ProductDetailRequest setUpdateFootMark(int updateFootMark) {
        mUrlParams.put("updateFootMark", updateFootMark);
        return this;
    }
}
