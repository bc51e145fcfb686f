/*
 * GET request to beidian.airmember.oauth.code.get whose reply is parsed into ThirdAuthCode; the
 * caller builds it and then supplies the client info through setOauthClientInfo.
 */
package com.valsaro.beishop.mine.account.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.beishop.mine.account.model.ThirdAuthCode;

public class GetAuthLoginCodeRequest extends BaseApiRequest<ThirdAuthCode> {

    public GetAuthLoginCodeRequest() {
        setApiMethod("beidian.airmember.oauth.code.get");
        setRequestType(NetRequest.RequestType.GET);
    }

    /**
     * Sent as the URL query parameter oauth_client_info, matching the GET type, and returns this
     * so calls chain.
     */
    public GetAuthLoginCodeRequest setOauthClientInfo(String oauth_client_info) {
        mUrlParams.put("oauth_client_info", oauth_client_info);
        return this;
    }
}
