package com.valsaro.minebex.message.messagecenter.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * Marks all of the user's messages in the message center as read.
 */
public class ClearMessageRequest extends BaseApiRequest<CommonData> {

    public ClearMessageRequest() {
        setApiMethod("beidian.message.center.clear");
        setRequestType(NetRequest.RequestType.POST);
    }
}
