/*
 * Builds the related-items API request. The constructor sets the API method name and type, and
 * setIid adds the iid URL parameter and returns this for chaining; the request is typed by
 * RecomListRequsetModel.
 */
package com.valsaro.beishop.home.detail.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.beishop.home.detail.model.RecomListRequsetModel;

public class BdRecomItemRelatedRequest extends BaseApiRequest<RecomListRequsetModel> {

    public BdRecomItemRelatedRequest() {
        setApiMethod("beidian.recom.item.related");
        setApiType(0);
    }

    public BdRecomItemRelatedRequest setIid(int iid) {
        this.mUrlParams.put("iid", iid);
        return this;
    }
}
