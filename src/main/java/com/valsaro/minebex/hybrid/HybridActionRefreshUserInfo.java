/*
 * Refreshes the signed-in user's profile for web content. When logged in, it sends a
 * GetUserInfoRequest through ApiBlockChecker, and the listener stores the returned MinebexUserInfo
 * in AccountManager before reporting success. A request error reports the failed error, and a
 * logged-out user gets the not-logged-in error without any request being made.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.annotation.HyDefine;
import com.valsaro.minebex.annotation.HyParamDefine;
import com.valsaro.minebex.annotation.HyResultDefine;
import com.valsaro.minebex.model.net.request.GetUserInfoRequest;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.net.ApiBlockChecker;

import org.json.JSONObject;

@HyDefine(desc = "刷新用户信息",
        log = "2017年7月11日",
        maintainer = "jie.sun")
@HyParamDefine(param = {
})
@HyResultDefine(resp = {
})
public class HybridActionRefreshUserInfo implements HybridAction {


    @Override
    public void doAction(JSONObject jsonObject, WebView webView, Context context, final HybridActionCallback hybridActionCallback) {
        if (AccountManager.isLogin()) {
            GetUserInfoRequest request = new GetUserInfoRequest();
            request.setRequestListener(new ApiRequestListener<MinebexUserInfo>() {
                @Override
                public void onSuccess(MinebexUserInfo minebexUserInfo) {
                    saveUserInfo(minebexUserInfo);
                }

                // Stores the info and finishes only for a non-null result. The store comes before
                // the callback, so anything the caller reads from AccountManager afterwards
                // already holds the new info.
                public void saveUserInfo(MinebexUserInfo info) {
                    if (info != null) {
                        AccountManager.setUserInfo(info);
                        hybridActionCallback.actionDidFinish(null, null);
                    }
                }

                // Nothing runs here; the callback is answered from onSuccess or onError instead.
                @Override
                public void onComplete() {
                }

                @Override
                public void onError(Exception e) {
                    hybridActionCallback.actionDidFinish(HybridActionError.getFailedError(), null);
                }
            });
            ApiBlockChecker.sendRequest(request);
        } else {
            hybridActionCallback.actionDidFinish(HybridActionError.getUserNotLoginError(), null);
        }
    }

}
