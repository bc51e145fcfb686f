/*
 * Request for the setting info API method; Gson parses its response into SettingModel.
 */
package com.valsaro.beishop.mine.settings;

import com.valsaro.beishop.bdbase.BdBaseRequest;

/**
 * 获取设置项信息
 *
 */
public class GetSettingInfoRequest extends BdBaseRequest<SettingModel> {
    public GetSettingInfoRequest() {
        setApiMethod("beidian.setting.info.get");
    }
}
