/*
 * Builds a POST to community.live.redbag.draw typed as LiveRedPacketInfo; the packet id is taken
 * only through the constructor and stored in mEntityParams as red_id.
 */
package com.valsaro.beidian.bdlive.request;

import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.beidian.bdlive.model.LiveRedPacketInfo;
import com.valsaro.beishop.bdbase.BdBaseRequest;

public class LiveRedPacketRequest extends BdBaseRequest<LiveRedPacketInfo> {

    public LiveRedPacketRequest(String redId) {
        setApiMethod("community.live.redbag.draw");
        mEntityParams.put("red_id", redId);
        setRequestType(NetRequest.RequestType.POST);
    }
}
