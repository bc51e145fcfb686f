/*
 * Builds a request for the message badge, adding an skey URL parameter made from the current
 * user's id.
 */
package com.valsaro.beishop.bdbase.request;

import android.text.TextUtils;

import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.utils.SecurityUtils;
import com.valsaro.beishop.bdbase.model.BdMessageBadge;

/**
 * 消息徽标获取接口
 */
public class GetBeidianMessageBadgeRequest extends BaseApiRequest<BdMessageBadge> {

    public GetBeidianMessageBadgeRequest() {
        setApiMethod("beidian.user.badge.get");
        putSecurityKey();
    }

    /**
     * skey is added only when a user exists, the uid is not 0 and the encrypted uid string is
     * non-empty; otherwise the request goes out without skey.
     */
    public GetBeidianMessageBadgeRequest putSecurityKey() {
        MinebexUserInfo userInfo = AccountManager.getUser();
        if (null != userInfo) {
            int uid = userInfo.mUId;
            if (uid != 0) {
                String skey = SecurityUtils.encrypt(String.valueOf(uid));
                if (!TextUtils.isEmpty(skey)) {
                    mUrlParams.put("skey", skey);
                }
            }
        }
        return this;
    }
}
