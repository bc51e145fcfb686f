package com.valsaro.beishop.discovery.mine;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * Stops following the user given by setFollowUid; the answer carries the new follow_status.
 */
public class CancelFollowRequest extends BaseApiRequest<FollowModel> {

    public CancelFollowRequest() {
        setApiMethod("community.follow.cancel");
        setRequestType(NetRequest.RequestType.POST);
    }

    public CancelFollowRequest setFollowUid(long followUid) {
        mEntityParams.put("follow_uid", followUid);
        return this;
    }
}
