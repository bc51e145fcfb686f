package com.valsaro.beishop.discovery.mine;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * Follows the user given by setFollowUid; the answer carries the new follow_status.
 */
public class AddFollowRequest extends BaseApiRequest<FollowModel> {

    public AddFollowRequest() {
        setApiMethod("community.follow.add");
        setRequestType(NetRequest.RequestType.POST);
    }

    public AddFollowRequest setFollowUid(long followUid) {
        mEntityParams.put("follow_uid", followUid);
        return this;
    }
}
