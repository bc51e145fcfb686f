package com.valsaro.beishop.discovery.home.request;

import com.valsaro.minebex.frame.model.PageRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.beishop.discovery.home.model.DiscoveryHomeDTO;

/**
 * One page of a discovery home tab's feed.
 */
public class GetHomeResultRequest extends PageRequest<DiscoveryHomeDTO> {

    public GetHomeResultRequest() {
        setApiMethod("community.home.get");
        setRequestType(NetRequest.RequestType.GET);
    }

    public GetHomeResultRequest setTab(int tab) {
        mUrlParams.put("tab", tab);
        return this;
    }
}
