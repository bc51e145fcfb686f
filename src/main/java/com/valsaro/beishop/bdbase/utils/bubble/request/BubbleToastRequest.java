/*
 * Builds a GET request for the bubble toast API, with the response typed as BubbleToastInfo. The
 * constructor fixes the request type and API method name, and each setter adds one URL parameter
 * and returns the request so calls can be chained in any order.
 */
package com.valsaro.beishop.bdbase.utils.bubble.request;

import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.beishop.bdbase.BdBaseRequest;
import com.valsaro.beishop.bdbase.utils.bubble.model.BubbleToastInfo;

public class BubbleToastRequest extends BdBaseRequest<BubbleToastInfo> {

    public BubbleToastRequest() {
        setRequestType(NetRequest.RequestType.GET);
        setApiMethod("beidian.toast.bubble.get");
    }

    /**
     * Page and page size are sent as ints, and nothing here checks their range.
     */
    public BubbleToastRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public BubbleToastRequest setPageSize(int size) {
        mUrlParams.put("page_size", size);
        return this;

    }

    public BubbleToastRequest setSceneId(String scene_id) {
        mUrlParams.put("scene_id", scene_id);
        return this;
    }
}
