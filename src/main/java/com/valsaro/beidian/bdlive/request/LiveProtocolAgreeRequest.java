/*
 * Builds a POST to community.live.user.agree typed as LiveRoomInfo; the constructor fixes
 * signed_live_contract to "1" in mEntityParams, and the class has no setters.
 */
package com.valsaro.beidian.bdlive.request;

import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.beidian.bdlive.model.LiveRoomInfo;
import com.valsaro.beishop.bdbase.BdBaseRequest;

public class LiveProtocolAgreeRequest extends BdBaseRequest<LiveRoomInfo> {

    public LiveProtocolAgreeRequest() {
        setApiMethod("community.live.user.agree");
        mEntityParams.put("signed_live_contract", "1");
        setRequestType(NetRequest.RequestType.POST);
    }

}
