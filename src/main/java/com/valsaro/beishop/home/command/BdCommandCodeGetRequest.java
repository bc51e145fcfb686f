/*
 * Builds a GET request for the API method beidian.share.code.get, where setCode puts the code into
 * the URL parameters and returns the same request for chaining.
 */
package com.valsaro.beishop.home.command;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 获取口令
 *
 */
public class BdCommandCodeGetRequest extends BaseApiRequest<BdCommandCodeModel> {

    public BdCommandCodeGetRequest() {
        setApiMethod("beidian.share.code.get");
        setRequestType(NetRequest.RequestType.GET);
    }

    public BdCommandCodeGetRequest setCode(String cmd) {
        mUrlParams.put("code", cmd);
        return this;
    }
}
