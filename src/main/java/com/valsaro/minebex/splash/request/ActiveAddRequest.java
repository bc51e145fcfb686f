package com.valsaro.minebex.splash.request;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.DeviceUtils;
import com.valsaro.minebex.utils.PreferenceUtils;

/**
 * Reports that this device has been activated: its id, channel and version, and when the app
 * first ran on it (stored by the splash screen on the first launch).
 */
public class ActiveAddRequest extends BaseApiRequest<CommonData> {

    public ActiveAddRequest() {
        setApiMethod("beidian.user.device.active.add");
        setRequestType(NetRequest.RequestType.POST);
        mEntityParams.put("udid", DeviceUtils.getUdid(AppGlobals.getApplication()));
        mEntityParams.put("channel", DeviceUtils.getChannel(AppGlobals.getApplication()));
        mEntityParams.put("version", DeviceUtils.getVersionName(AppGlobals.getApplication()));
        mEntityParams.put("first_active_time", PreferenceUtils.getLong(AppGlobals.getApplication(), "first_active_time"));
    }
}
