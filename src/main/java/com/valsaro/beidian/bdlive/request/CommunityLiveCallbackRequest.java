/*
 * Builds a call to community.live.callback typed as CommonData. No request type is set here, so
 * the base class default applies. Each setter writes one value into mUrlParams and returns this,
 * so calls chain in any order.
 */
package com.valsaro.beidian.bdlive.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.beishop.bdbase.BdBaseRequest;

public class CommunityLiveCallbackRequest extends BdBaseRequest<CommonData> {


    public CommunityLiveCallbackRequest() {
        setApiMethod("community.live.callback");
    }

    public CommunityLiveCallbackRequest setIid(int iid) {
        mUrlParams.put("iid", iid);
        return this;
    }

    /**
     * The argument named itemIndex is stored under the product_index key.
     */
    public CommunityLiveCallbackRequest setProductIndex(String itemIndex) {
        mUrlParams.put("product_index", itemIndex);
        return this;
    }

    public CommunityLiveCallbackRequest setLiveId(String liveId) {
        mUrlParams.put("live_id", liveId);
        return this;
    }

    public CommunityLiveCallbackRequest setType(int type) {
        mUrlParams.put("type", type);
        return this;
    }

    public interface Type {
        int TYPE_1 = 1;
        int TYPE_2 = 2;
        int TYPE_3 = 3;
    }
}
