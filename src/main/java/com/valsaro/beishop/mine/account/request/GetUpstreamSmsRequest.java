/*
 * GET request to beidian.sms.upstream.get, parsed into UpstreamSMS, filled by chaining setTel and
 * setKey after construction.
 */
package com.valsaro.beishop.mine.account.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.beishop.mine.account.model.UpstreamSMS;

public class GetUpstreamSmsRequest extends BaseApiRequest<UpstreamSMS> {
    public GetUpstreamSmsRequest() {
        setRequestType(NetRequest.RequestType.GET);
        setApiMethod("beidian.sms.upstream.get");
    }

    /**
     * Both setters write URL query parameters rather than body entries, since the request is a
     * GET.
     */
    public GetUpstreamSmsRequest setTel(String tel) {
        mUrlParams.put("tel", tel);
        return this;
    }

    public GetUpstreamSmsRequest setKey(String key) {
        mUrlParams.put("key", key);
        return this;
    }


}
