package com.valsaro.minebex.im.request;

import com.valsaro.minebex.im.immodel.IMIpToken;
import com.valsaro.minebex.net.BaseApiRequest;

/**
 * Asks for the chat servers and a login token for the signed-in user.
 */
public class C2CGetIMIpTokenRequest extends BaseApiRequest<IMIpToken> {

    public C2CGetIMIpTokenRequest() {
        setApiMethod("minebex.im.user.token.get");
    }
}
