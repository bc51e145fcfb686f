package com.valsaro.minebex.im.request;

import com.valsaro.minebex.im.immodel.IMShieldUserList;
import com.valsaro.minebex.net.BaseApiRequest;

/**
 * Asks for the chat users the signed-in user has blocked.
 */
public class GetShieldUsersRequest extends BaseApiRequest<IMShieldUserList> {

    public GetShieldUsersRequest() {
        setApiMethod("minebex.im.user.shield.get");
    }
}
