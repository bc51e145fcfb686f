/*
 * Builds a POST request for the user favor remind add API method, typed to RemindResponseModel;
 * setIid stores the item under the iid entity parameter and returns this for chaining.
 */
package com.valsaro.minebex.utils.remind.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.remind.model.RemindResponseModel;

/**
 * 添加提醒
 */
public class RemindAddRequest extends BaseApiRequest<RemindResponseModel> {

    public RemindAddRequest() {
        setApiMethod("minebex.user.favor.remind.add");
        setRequestType(NetRequest.RequestType.POST);
    }

    public RemindAddRequest setIid(int iid) {
        mEntityParams.put("iid", iid);
        return this;
    }
}
