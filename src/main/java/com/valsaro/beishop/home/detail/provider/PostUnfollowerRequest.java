/*
 * POST request to community.member.unfollow. It sends follow_uid the same way as the follow
 * request and parses the reply into that request's ResultData type.
 */
package com.valsaro.beishop.home.detail.provider;

import com.valsaro.minebex.frame.model.PageRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class PostUnfollowerRequest extends PageRequest<PostFollowerRequest.ResultData> {
    public PostUnfollowerRequest() {
        setApiMethod("community.member.unfollow");
        setRequestType(NetRequest.RequestType.POST);
    }

    public PostUnfollowerRequest setFollowUid(long followUid) {
        mEntityParams.put("follow_uid", followUid);
        return this;
    }
}
