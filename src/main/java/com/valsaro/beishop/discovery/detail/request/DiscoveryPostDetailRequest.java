/*
 * Fetches one post through community.post.detail.get, passing post_id as a URL parameter rather
 * than a form field. No request type is set here.
 */
package com.valsaro.beishop.discovery.detail.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.beishop.discovery.detail.model.PostDetailResult;

public class DiscoveryPostDetailRequest extends BaseApiRequest<PostDetailResult> {
    public DiscoveryPostDetailRequest(long postId) {
        setApiMethod("community.post.detail.get");
        mUrlParams.put("post_id", postId);
    }
}
