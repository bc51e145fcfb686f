package com.valsaro.minebex.message.messagecenter.request;

import com.valsaro.minebex.message.messagecenter.model.BdMessageModel;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * Fetches the message center: the message groups with their newest entry and unread counts.
 */
public class BdMessageListRequest extends BaseApiRequest<BdMessageModel> {

    public BdMessageListRequest() {
        setApiMethod("beidian.message.center.get");
        setRequestType(NetRequest.RequestType.GET);
    }
}
