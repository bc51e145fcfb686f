/*
 * Calls beidian.offer.info.check with an offer code and parses the reply into InviteConfirmInfo;
 * no request type is set here, so the base class default applies.
 */
package com.valsaro.beishop.mine.account.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.beishop.mine.account.model.InviteConfirmInfo;

public class InviteConfirmInfoGetRequest extends BaseApiRequest<InviteConfirmInfo> {

    public InviteConfirmInfoGetRequest() {
        setApiMethod("beidian.offer.info.check");
    }

    /**
     * offer_code goes into the URL parameters.
     */
    public InviteConfirmInfoGetRequest setOfferCode(String offer_code) {
        mUrlParams.put("offer_code", offer_code);
        return this;
    }
}
