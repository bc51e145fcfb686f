/*
 * POSTs community.share.add for a single post, sending it as biz_type 1 with biz_id set to the
 * post id. The reply is parsed into AddShareResult, whose share_cnt field holds the returned share
 * count.
 */
package com.valsaro.beishop.discovery.detail.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.beishop.discovery.detail.model.AddShareResult;

/**
 * community.share.add
 */
public class DiscoveryAddShareRequest extends BaseApiRequest<AddShareResult> {

    public DiscoveryAddShareRequest(long postId) {
        setApiMethod("community.share.add");
        setRequestType(NetRequest.RequestType.POST);
        mEntityParams.put("biz_type", 1);
        mEntityParams.put("biz_id", postId);
    }

}
