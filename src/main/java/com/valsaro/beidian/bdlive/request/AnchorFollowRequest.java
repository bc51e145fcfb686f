/*
 * Builds a POST call to community.live.follow typed as AnchorInfo; setFollowUid puts the target id
 * into mEntityParams under follow_uid and returns this for chaining.
 */
package com.valsaro.beidian.bdlive.request;

import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.beidian.bdlive.model.AnchorInfo;
import com.valsaro.beishop.bdbase.BdBaseRequest;

public class AnchorFollowRequest extends BdBaseRequest<AnchorInfo> {

    public AnchorFollowRequest() {
        setApiMethod("community.live.follow");
        setRequestType(NetRequest.RequestType.POST);
    }

    public AnchorFollowRequest setFollowUid(String followUid) {
        mEntityParams.put("follow_uid", followUid);
        return this;
    }
}
