/*
 * Request for the settings list, parsed into SettingModel; it always adds a URL parameter named
 * debug with the value debug.
 */
package com.valsaro.beishop.mine.settings.request;

import com.valsaro.beishop.bdbase.BdBaseRequest;
import com.valsaro.beishop.mine.settings.model.SettingModel;

public class GetSettingInfoRequest extends BdBaseRequest<SettingModel> {
    public GetSettingInfoRequest() {
        setApiMethod("beidian.setting.info.get");
        mUrlParams.put("debug","debug");
    }
}
