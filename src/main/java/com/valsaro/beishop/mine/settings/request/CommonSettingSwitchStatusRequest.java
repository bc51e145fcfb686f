/*
 * POST request that sets one setting, identified by biz_type, optionally to biz_value; both are
 * sent as decimal strings, and the result is parsed as SettingInfoSetModel.
 */
package com.valsaro.beishop.mine.settings.request;

import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.beishop.bdbase.BdBaseRequest;
import com.valsaro.beishop.mine.settings.model.SettingInfoSetModel;

public class CommonSettingSwitchStatusRequest extends BdBaseRequest<SettingInfoSetModel> {
    public static final int FLAG_1 = 1;
    public static final int FLAG_2 = 2;
    public static final int FLAG_4 = 4;

    public CommonSettingSwitchStatusRequest(int bizType) {
        setApiMethod("beidian.setting.info.set");
        setRequestType(NetRequest.RequestType.POST);
        mEntityParams.put("biz_type", String.valueOf(bizType));
    }

    /**
     * Returns this so the value can be chained onto the constructor; without this call only
     * biz_type is sent.
     */
    public CommonSettingSwitchStatusRequest setBizValue(int bizValue) {
        mEntityParams.put("biz_value", String.valueOf(bizValue));
        return this;
    }
}
