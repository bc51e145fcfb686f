/*
 * Builds a POST request to beidian.airgroup.moment.follow with a plain CommonData reply. The
 * chained setters add the caller's uid, the target follow_uid and a follow_status value to the
 * body, and each field is sent only if its setter was called.
 */
package com.valsaro.beishop.store.home.request;

import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 关注/取消关注
 */
public class FollowMomentRequest extends BaseApiRequest<CommonData> {

    public FollowMomentRequest() {
        setApiMethod("beidian.airgroup.moment.follow");
        setRequestType(NetRequest.RequestType.POST);
    }

    public FollowMomentRequest setUid() {
        mEntityParams.put("uid", AccountManager.getUser().mUId);
        return this;
    }

    public FollowMomentRequest setFollowUid(int followUid) {
        mEntityParams.put("follow_uid", followUid);
        return this;
    }

    /**
     * The status is passed through unchanged as follow_status.
     */
    public FollowMomentRequest setFollowStatus(int status) {
        mEntityParams.put("follow_status", status);
        return this;
    }

}
