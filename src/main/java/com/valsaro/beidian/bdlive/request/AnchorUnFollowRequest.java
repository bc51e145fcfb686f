/*
 * Builds a POST call to community.live.unfollow typed as AnchorInfo; it sends the same follow_uid
 * key in mEntityParams as the follow request and differs from it only in API method.
 */
package com.valsaro.beidian.bdlive.request;

import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.beidian.bdlive.model.AnchorInfo;
import com.valsaro.beishop.bdbase.BdBaseRequest;

public class AnchorUnFollowRequest extends BdBaseRequest<AnchorInfo> {

    public AnchorUnFollowRequest() {
        setApiMethod("community.live.unfollow");
        setRequestType(NetRequest.RequestType.POST);
    }

    public AnchorUnFollowRequest setFollowUid(String followUid) {
        mEntityParams.put("follow_uid", followUid);
        return this;
    }
}
