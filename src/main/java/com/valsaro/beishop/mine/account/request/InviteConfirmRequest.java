/*
 * POST to beidian.offer.info.bind, parsed into InviteConfirm, whose body takes an offer_code
 * string and a skip flag set through the chained setters.
 */
package com.valsaro.beishop.mine.account.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.beishop.mine.account.model.InviteConfirm;

public class InviteConfirmRequest extends BaseApiRequest<InviteConfirm> {

    public InviteConfirmRequest() {
        setApiMethod("beidian.offer.info.bind");
        setRequestType(NetRequest.RequestType.POST);
    }

    public InviteConfirmRequest setOfferCode(String offer_code) {
        mEntityParams.put("offer_code", offer_code);
        return this;
    }

    /**
     * skip is put into the body as a boolean, not as a string.
     */
    public InviteConfirmRequest setSkip(boolean skip) {
        mEntityParams.put("skip", skip);
        return this;
    }
}
