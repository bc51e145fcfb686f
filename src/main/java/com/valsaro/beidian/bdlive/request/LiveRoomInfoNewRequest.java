/*
 * Builds a GET to community.live.user.detail typed as LiveRoomInfo, extending BaseApiRequest
 * rather than BdBaseRequest; chained setters put live_id and the integer role_type into
 * mUrlParams.
 */
package com.valsaro.beidian.bdlive.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.beidian.bdlive.model.LiveRoomInfo;

public class LiveRoomInfoNewRequest extends BaseApiRequest<LiveRoomInfo> {

    public LiveRoomInfoNewRequest() {
        setApiMethod("community.live.user.detail");
        setRequestType(NetRequest.RequestType.GET);
    }

    public LiveRoomInfoNewRequest setLiveId(String liveId) {
        mUrlParams.put("live_id", liveId);
        return this;
    }

    public LiveRoomInfoNewRequest setRoleType(int roleType) {
        mUrlParams.put("role_type", roleType);
        return this;
    }
}
