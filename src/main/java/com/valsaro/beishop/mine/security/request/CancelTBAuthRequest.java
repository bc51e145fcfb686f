/*
 * POST request to the auth-cancel API method set in its constructor, with the reply parsed into
 * CommonResponse.
 */
package com.valsaro.beishop.mine.security.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.beishop.mine.security.model.CommonResponse;

public class CancelTBAuthRequest extends BaseApiRequest<CommonResponse> {
    public CancelTBAuthRequest() {
        setApiMethod("beidian.fanli.tbk.auth.cancel");
        setRequestType(NetRequest.RequestType.POST);
    }
}
