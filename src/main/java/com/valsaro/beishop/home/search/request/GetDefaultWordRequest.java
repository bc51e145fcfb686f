/*
 * Builds the GET request that fetches the default search words as a DefaultWordsResult. The
 * constructor fixes the API method, and setChannelType adds the only query parameter and returns
 * this so calls can be chained.
 */
package com.valsaro.beishop.home.search.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.beishop.home.search.model.DefaultWordsResult;

public class GetDefaultWordRequest extends BaseApiRequest<DefaultWordsResult> {
    public GetDefaultWordRequest() {
        setApiMethod("minebex.module.product.default.search.word");
        setRequestType(NetRequest.RequestType.GET);
    }

    public GetDefaultWordRequest setChannelType(String value) {
        mUrlParams.put("channel_type",value);
        return this;
    }
}
