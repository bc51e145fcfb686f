package com.valsaro.minebex.push;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * Uploads the token a push channel gave this device, so the server can push through it.
 */
public class PushTokenRequest extends BaseApiRequest<CommonData> {

    /**
     * @param channel    the channel's name, e.g. "getui"
     * @param token      the channel's device token
     * @param production false for debug builds, whose tokens belong to the test push service
     */
    public PushTokenRequest(String channel, String token, boolean production) {
        setRequestType(NetRequest.RequestType.POST);
        mEntityParams.put("channel", channel);
        mEntityParams.put("token", token);
        mEntityParams.put("production", production ? 1 : 0);
    }
}
