/*
 * GET request for the device list, parsed into DeviceListData. It turns off the
 * use-cache-on-network-error option, so a network failure does not fall back to cached data.
 */
package com.valsaro.beishop.mine.security.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.beishop.mine.security.model.DeviceListData;

public class GetDevicesRequest extends BaseApiRequest<DeviceListData> {
    public GetDevicesRequest() {
        setRequestType(NetRequest.RequestType.GET);
        setApiMethod("beidian.user.devices.get");
        setUseCacheIfNetError(false);
    }
}
