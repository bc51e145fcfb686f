package com.valsaro.minebex.message.im.imrequest;

import com.valsaro.minebex.message.im.immodel.UserStatusResult;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * Asks whether a chat user (e.g. a shop's service account) is online.
 */
public class CheckUserStatusRequest extends BaseApiRequest<UserStatusResult> {

    public CheckUserStatusRequest(String uid) {
        setApiMethod("minebex.im.user.status.get");
        setRequestType(NetRequest.RequestType.GET);
        mUrlParams.put("uids", uid);
    }
}
