package com.valsaro.beishop.mine.address.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.beishop.mine.address.model.AddressPrivacy;

/**
 * Fetches the privacy note of the address edit page.
 */
public class AddressPrivacyRequest extends BaseApiRequest<AddressPrivacy> {

    public AddressPrivacyRequest() {
        setApiMethod("beidian.user.address.privacy.get");
        setRequestType(NetRequest.RequestType.GET);
    }
}
