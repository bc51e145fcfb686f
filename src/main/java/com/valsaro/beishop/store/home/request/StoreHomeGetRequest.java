/*
 * Pages through the store home feed from beidian.shop.home.v2.get into StoreHomeModelV2. The
 * constructor starts at page 1, and the setters add min_material_id and min_moment_id to the same
 * URL query as the page.
 */
package com.valsaro.beishop.store.home.request;

import com.valsaro.minebex.frame.model.PageRequest;
import com.valsaro.beishop.store.home.model.StoreHomeModelV2;

public class StoreHomeGetRequest extends PageRequest<StoreHomeModelV2> {

    public StoreHomeGetRequest() {
        setApiMethod("beidian.shop.home.v2.get");
        setPage(1);
    }

    public StoreHomeGetRequest setMinMaterialId(int minMaterialId) {
        mUrlParams.put("min_material_id", minMaterialId);
        return this;
    }

    public StoreHomeGetRequest setMinMomentId(int minMomentId) {
        mUrlParams.put("min_moment_id", minMomentId);
        return this;
    }

    /**
     * Writes the page into the URL query and returns this type, so chained calls keep access to
     * the subclass setters.
     */
    @Override
    public StoreHomeGetRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

}
