package com.valsaro.beishop.discovery.home.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * Follows the author of a post in the attention feed.
 */
public class PostFollowerRequest extends BaseApiRequest<CommonData> {

    public PostFollowerRequest() {
        setApiMethod("community.follow.add");
        setRequestType(NetRequest.RequestType.POST);
    }

    public PostFollowerRequest setFollowUid(long followUid) {
        mEntityParams.put("follow_uid", followUid);
        return this;
    }
}
