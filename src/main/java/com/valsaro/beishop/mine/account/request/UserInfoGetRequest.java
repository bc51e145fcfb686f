/*
 * Request for the beidian.user.info.get API method, typed through BaseApiRequest to yield a
 * BdUserInfo.
 */
package com.valsaro.beishop.mine.account.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.beishop.mine.account.model.BdUserInfo;

public class UserInfoGetRequest extends BaseApiRequest<BdUserInfo> {

    public UserInfoGetRequest() {
        setApiMethod("beidian.user.info.get");
    }
}
