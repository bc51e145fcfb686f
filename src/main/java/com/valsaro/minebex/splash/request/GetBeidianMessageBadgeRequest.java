/*
 * Builds the "beidian.user.badge.get" request that fetches a MessageBadge. The constructor adds an
 * encrypted user key when a user is signed in.
 */
package com.valsaro.minebex.splash.request;

import android.text.TextUtils;

import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.model.MessageBadge;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.utils.SecurityUtils;

public class GetBeidianMessageBadgeRequest extends BaseApiRequest<MessageBadge> {

    public GetBeidianMessageBadgeRequest() {
        setApiMethod("beidian.user.badge.get");
        appendSkey();
    }

    public GetBeidianMessageBadgeRequest appendSkey() {
        MinebexUserInfo userInfo = AccountManager.getUser();
        int uId = 0;
        // skey is added only when a user exists with a non-zero mUId. It holds the encrypted
        // decimal id, and an empty encryption result is skipped. The method returns this so calls
        // can be chained.
        if (userInfo != null && (uId = userInfo.mUId) != 0) {
            String skey = SecurityUtils.encrypt(String.valueOf(uId));
            if (!TextUtils.isEmpty(skey)) {
                mUrlParams.put("skey", skey);
            }
        }
        return this;
    }
}
