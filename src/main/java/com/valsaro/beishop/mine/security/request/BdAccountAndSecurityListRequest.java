package com.valsaro.beishop.mine.security.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.beishop.mine.settings.model.SettingModel;

/**
 * Loads the rows of the account and security page, in the same setting-list form as the
 * settings page.
 */
public class BdAccountAndSecurityListRequest extends BaseApiRequest<SettingModel> {
    public BdAccountAndSecurityListRequest() {
        setRequestType(NetRequest.RequestType.GET);
        setApiMethod("beidian.user.account.security.list");
    }
}
