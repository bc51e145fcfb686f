/*
 * Builds a POST request for the user favor remind delete API method, typed to RemindResponseModel;
 * setIid stores the item under the iid entity parameter and returns this for chaining.
 */
package com.valsaro.minebex.utils.remind.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.remind.model.RemindResponseModel;

/**
 * 删除提醒
 */
public class RemindDelRequest extends BaseApiRequest<RemindResponseModel> {

    public RemindDelRequest() {
        setApiMethod("minebex.user.favor.remind.delete");
        setRequestType(NetRequest.RequestType.POST);
    }

    public RemindDelRequest setIid(int iid) {
        mEntityParams.put("iid", iid);
        return this;
    }
}
