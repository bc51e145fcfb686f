/*
 * Sends a POST to community.post.delete with post_id in the form body, and reuses PostDetailResult
 * as the type the reply is parsed into.
 */
package com.valsaro.beishop.discovery.detail.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.beishop.discovery.detail.model.PostDetailResult;

/**
 * 删除帖子
 */
public class DiscoveryDeletePostRequest extends BaseApiRequest<PostDetailResult> {

    public DiscoveryDeletePostRequest(long postId) {
        setRequestType(NetRequest.RequestType.POST);
        setApiMethod("community.post.delete");
        mEntityParams.put("post_id", postId);
    }
}
