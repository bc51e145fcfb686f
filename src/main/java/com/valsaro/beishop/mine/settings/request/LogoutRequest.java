/*
 * GET request to the logout API, with no parameters of its own and a response parsed as
 * CommonData.
 */
package com.valsaro.beishop.mine.settings.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.beishop.bdbase.BdBaseRequest;

public class LogoutRequest extends BdBaseRequest<CommonData> {

    public LogoutRequest() {
        setRequestType(NetRequest.RequestType.GET);
        setApiMethod("beidian.user.logout");
    }
}
