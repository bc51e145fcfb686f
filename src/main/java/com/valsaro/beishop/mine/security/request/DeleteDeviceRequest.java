/*
 * POST request to the device-expire API method. After construction, setApiSessionId puts the id
 * into the entity parameters and returns this for chaining. The reply is parsed into CommonData.
 */
package com.valsaro.beishop.mine.security.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class DeleteDeviceRequest extends BaseApiRequest<CommonData> {

    public DeleteDeviceRequest() {
        setApiMethod("beidian.user.device.expire");
        setRequestType(NetRequest.RequestType.POST);
    }

    public DeleteDeviceRequest setApiSessionId(int api_session) {
        mEntityParams.put("api_session_id", api_session);
        return this;
    }
}
