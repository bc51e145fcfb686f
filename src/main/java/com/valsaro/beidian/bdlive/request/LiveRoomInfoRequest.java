/*
 * Builds a GET to community.live.detail.get typed as LiveRoomInfo, with the live id fixed at
 * construction and stored in mUrlParams as live_id.
 */
package com.valsaro.beidian.bdlive.request;

import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.beidian.bdlive.model.LiveRoomInfo;
import com.valsaro.beishop.bdbase.BdBaseRequest;

public class LiveRoomInfoRequest extends BdBaseRequest<LiveRoomInfo> {

    public LiveRoomInfoRequest(String liveId) {
        setApiMethod("community.live.detail.get");
        mUrlParams.put("live_id", liveId);
        setRequestType(NetRequest.RequestType.GET);
    }
}
