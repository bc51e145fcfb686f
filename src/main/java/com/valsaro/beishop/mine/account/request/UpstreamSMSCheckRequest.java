/*
 * POST to beidian.sms.upstream.check with tel and key as body entries, parsed into UpSmsCheck and
 * built by chaining the two setters.
 */
package com.valsaro.beishop.mine.account.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.beishop.mine.account.model.UpSmsCheck;

public class UpstreamSMSCheckRequest extends BaseApiRequest<UpSmsCheck>{
    /**
     * Public constants published with the request: codes are capped at 6 characters, and status 0
     * means success while -4 means a wrong code.
     */
    public static final int MAX_CODE_LENGTH = 6;
    public static final int STATUS_OK = 0;
    public static final int STATUS_WRONG_CODE = -4;


    public UpstreamSMSCheckRequest() {
        setRequestType(NetRequest.RequestType.POST);
        setApiMethod("beidian.sms.upstream.check");
    }

    public UpstreamSMSCheckRequest setTel(String tel) {
        mEntityParams.put("tel", tel);
        return this;
    }

    public UpstreamSMSCheckRequest setKey(String key) {
        mEntityParams.put("key", key);
        return this;
    }

}
