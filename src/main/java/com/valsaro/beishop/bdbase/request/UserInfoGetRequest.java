/*
 * Request to the user info API with no parameters of its own, typed so the response is a
 * BdUserInfo.
 */
package com.valsaro.beishop.bdbase.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.beishop.bdbase.model.BdUserInfo;

public class UserInfoGetRequest extends BaseApiRequest<BdUserInfo> {

    public UserInfoGetRequest() {
        setApiMethod("beidian.user.info.get");
    }
}
