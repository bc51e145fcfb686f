/*
 * Parameterless call to beidian.offer.info.get whose reply Gson maps into InviteInfo.
 */
package com.valsaro.beishop.mine.account.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.beishop.mine.account.model.InviteInfo;

public class InviteInfoGetRequest extends BaseApiRequest<InviteInfo> {

    public InviteInfoGetRequest() {
        setApiMethod("beidian.offer.info.get");
    }
}
