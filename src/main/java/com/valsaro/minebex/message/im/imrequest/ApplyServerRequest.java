/*
 * Builds a GET call to the customer-service lookup API method, with the seller uid and an entry id
 * as URL parameters; BaseApiRequest parses the reply into IMSimpleUid.
 */
package com.valsaro.minebex.message.im.imrequest;

import com.valsaro.minebex.message.im.immodel.IMSimpleUid;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class ApplyServerRequest extends BaseApiRequest<IMSimpleUid> {

    /**
     * Candidate entryId values; the constructor accepts any int without checking it against these.
     */
    public static final int TYPE_PRIMARY = 1;
    public static final int TYPE_SECONDARY = 2;
    public static final int TYPE_TERTIARY = 3;

    public ApplyServerRequest(String sellerUid, int entryId) {
        setApiMethod("minebex.im.customer.service.get");
        setRequestType(NetRequest.RequestType.GET);
        mUrlParams.put("seller_uid", sellerUid);
        mUrlParams.put("entry_id", entryId);
    }

}
