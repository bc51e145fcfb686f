/*
 * Builds a GET request for "beidian.material.promote.get", typed to MaterialPromote. Its only
 * parameter is the item id, taken as a string and put in the URL parameters.
 */
package com.valsaro.beishop.home.detail.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.beishop.home.detail.model.MaterialPromote;

public class MaterialPromoteGetRequest extends BaseApiRequest<MaterialPromote> {
    public MaterialPromoteGetRequest() {
        setApiMethod("beidian.material.promote.get");
        setRequestType(NetRequest.RequestType.GET);
    }

    public MaterialPromoteGetRequest setIid(String iid){
        mUrlParams.put("iid",iid);
        return this;
    }
}
