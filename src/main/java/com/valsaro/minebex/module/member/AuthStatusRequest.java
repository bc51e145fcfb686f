package com.valsaro.minebex.module.member;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * Asks whether the signed-in user has passed the real-name check (the counterpart of the
 * "minebex.user.card.auth" submission); the answer is an AuthResult.
 */
public class AuthStatusRequest extends BaseApiRequest<AuthResult> {

    public AuthStatusRequest() {
        setApiMethod("minebex.user.card.auth.get");
        setRequestType(NetRequest.RequestType.GET);
    }
}
