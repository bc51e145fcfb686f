package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.net.BaseApiRequest;

/**
 * Fetches the signed-in user's account information.
 */
public class GetUserInfoRequest extends BaseApiRequest<MinebexUserInfo> {

    public GetUserInfoRequest() {
        setApiMethod("beidian.user.info.get");
    }
}
