package com.valsaro.beishop.mine.account.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.SecurityUtils;
import com.valsaro.beishop.bdbase.ShareConfig;
import com.valsaro.beishop.mine.account.model.AuthCodeData;

import java.net.URLEncoder;

public class SendAuthCodeRequest extends BaseApiRequest<AuthCodeData> {

    public SendAuthCodeRequest() {
        setApiMethod("beidian.auth.open.app");
        // Read once, when the request is built. A later change to the current id does not reach a
        // request that already exists.
        mEntityParams.put("using_wx_id", ShareConfig.currentUsingWxId());
        setRequestType(NetRequest.RequestType.POST);
    }

    public SendAuthCodeRequest setSource(String source) {
        mEntityParams.put("source", source);
        return this;
    }

    /**
     * If encoding or SecurityUtils.encrypt throws, including on a null code, the stack trace is printed,
     * "code" stays unset and the request is still returned.
     */
    public SendAuthCodeRequest setCode(String code) {
        try {
            // The code is URL-encoded as UTF-8 first, so "a b" becomes "a+b" before being passed
            // on.
            mEntityParams.put("code", SecurityUtils.encrypt(URLEncoder.encode(code, "utf-8")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }
}
