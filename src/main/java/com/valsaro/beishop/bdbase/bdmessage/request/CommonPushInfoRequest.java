package com.valsaro.beishop.bdbase.bdmessage.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.beishop.bdbase.bdmessage.model.CommonMsgInfo;

/**
 * Asks for the common business message to pop up on the home page.
 */
public class CommonPushInfoRequest extends BaseApiRequest<CommonMsgInfo> {

    public CommonPushInfoRequest() {
        setApiMethod("beidian.common.push.info.get");
    }
}
