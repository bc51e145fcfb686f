/*
 * Builds a GET call to community.live.anchor.info.get typed as AnchorInfo; setAnchorUid puts the
 * anchor id into mUrlParams under anchor_uid and returns this for chaining.
 */
package com.valsaro.beidian.bdlive.request;

import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.beidian.bdlive.model.AnchorInfo;
import com.valsaro.beishop.bdbase.BdBaseRequest;

public class AnchorInfoRequest extends BdBaseRequest<AnchorInfo> {

    public AnchorInfoRequest() {
        setApiMethod("community.live.anchor.info.get");
        setRequestType(NetRequest.RequestType.GET);
    }

    public AnchorInfoRequest setAnchorUid(String anchorUid) {
        mUrlParams.put("anchor_uid", anchorUid);
        return this;
    }
}
