/*
 * Page request for the brand store endpoint; the seller and brand ids are added as URL parameters
 * next to the paging values.
 */
package com.valsaro.beishop.home.brand;

import com.valsaro.minebex.frame.model.PageRequest;

public class GetBrandListRequest extends PageRequest<BrandStoreResult> {

    public GetBrandListRequest() {
        setApiMethod("beidian.mart.brand.get");
    }

    /**
     * Each setter writes into mUrlParams and returns this, so calls can be chained after setPage
     * and setPageSize.
     */
    public GetBrandListRequest setSellerUid(int sellerUid) {
        mUrlParams.put("seller_uid", sellerUid);
        return this;
    }

    public GetBrandListRequest setBrandId(int brandId) {
        mUrlParams.put("brand_id", brandId);
        return this;
    }

}
