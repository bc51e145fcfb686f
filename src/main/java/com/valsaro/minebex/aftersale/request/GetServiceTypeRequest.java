/*
 * Loads the after-sale service type options for an order by POST, parsed into
 * ServiceTypeListModel. The constructor attaches the current user's id when one is present, and
 * setId and setOid then add the encrypted id and the oid as entity parameters.
 */
package com.valsaro.minebex.aftersale.request;

import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.aftersale.model.ServiceTypeListModel;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.Base64Utils;
import com.valsaro.minebex.utils.SecurityUtils;

public class GetServiceTypeRequest extends BaseApiRequest<ServiceTypeListModel> {

    public GetServiceTypeRequest() {
        setApiMethod("beidian.refund.option.get");
        setRequestType(NetRequest.RequestType.POST);
        // The user id is read only once, when the request is built. A uid of 0 adds no "uid"
        // parameter at all. Otherwise its decimal string, for example "123", is turned into bytes
        // and passed to Base64Utils.encode.
        int buyerId = AccountManager.getUser().mUId;
        if (buyerId != 0) {
            mUrlParams.put("uid", Base64Utils.encode(Integer.toString(buyerId).getBytes()));
        }
    }

    public GetServiceTypeRequest setId(String id) {
        try {
            mEntityParams.put("id", SecurityUtils.encrypt(id));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public GetServiceTypeRequest setOid(String oid) {
        mEntityParams.put("oid", oid);
        return this;
    }
}
