/*
 * Builds a POST for the setting-info API with biz_type fixed at 3. setBizValue adds biz_value and
 * returns the request so calls can be chained.
 */
package com.valsaro.minebex.privacy;

import com.valsaro.minebex.model.SettingInfoSetModel;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.beishop.bdbase.BdBaseRequest;

public class UserPrivacyDialogAgreeRequest extends BdBaseRequest<SettingInfoSetModel> {
    private static final int BIZ_TYPE = 3;

    public UserPrivacyDialogAgreeRequest() {
        setApiMethod("beidian.setting.info.set");
        setRequestType(NetRequest.RequestType.POST);
        mEntityParams.put("biz_type", BIZ_TYPE);
    }

    public UserPrivacyDialogAgreeRequest setBizValue(long bizValue) {
        mEntityParams.put("biz_value", bizValue);
        return this;
    }
}
