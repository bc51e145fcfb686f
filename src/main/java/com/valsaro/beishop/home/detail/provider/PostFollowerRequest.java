/*
 * Builds a POST request to community.member.follow. setFollowUid stores the member id under
 * follow_uid and returns the same request for chaining, and the reply is read into ResultData.
 */
package com.valsaro.beishop.home.detail.provider;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.frame.model.PageRequest;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.netlibrary.NetRequest;

public class PostFollowerRequest extends PageRequest<PostFollowerRequest.ResultData> {
    public PostFollowerRequest() {
        setApiMethod("community.member.follow");
        setRequestType(NetRequest.RequestType.POST);
    }

    public PostFollowerRequest setFollowUid(long followUid) {
        mEntityParams.put("follow_uid", followUid);
        return this;
    }

    public static class ResultData extends CommonData {
        @SerializedName("follow_status")
        public int followStatus;
    }
}
