package com.valsaro.beishop.discovery.home.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * Stops following the author of a post in the attention feed.
 */
public class PostUnfollowerRequest extends BaseApiRequest<CommonData> {

    public PostUnfollowerRequest() {
        setApiMethod("community.follow.cancel");
        setRequestType(NetRequest.RequestType.POST);
    }

    public PostUnfollowerRequest setFollowUid(long followUid) {
        mEntityParams.put("follow_uid", followUid);
        return this;
    }
}
