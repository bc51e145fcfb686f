/*
 * Turns a WeChat authorization ShareEvent into a bind request. A success code passes the returned
 * code to bindWithCode, which builds a WechatBindRequest from the code and the host's oath values,
 * sends it and shows loading. bindListener then hides loading when the request completes and
 * passes a successful result back to the host through the callback.
 */
package com.valsaro.beishop.mine.bindwechat;

import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.utils.HandlerExceptionUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.bindwechat.model.WechatBindData;
import com.valsaro.beishop.mine.bindwechat.request.WechatBindRequest;
import com.minebex.common.share.event.ShareEvent;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

/**
 * 绑定微信
 */
public class WechatBindHelper {

    private WechatBindRequest request;
    private IBindWechatAccountCallBack callback;

    public WechatBindHelper(IBindWechatAccountCallBack service) {
        this.callback = service;
    }

    public void onEventReceived(ShareEvent event) {
        // 微信登录
        if (event.platformType == 2 && event.bundle != null) {
            SendAuth.Resp resp = new SendAuth.Resp(event.bundle);
            // 登录成功，开始绑定
            if (resp.errCode == 0) {
                bindWithCode(resp.code);
            } else if (resp.errCode == -5) {
                ToastUtils.show(R.string.mine_login_not_support);
                callback.dismissLoading();
            } else if (resp.errCode == -2) {
                ToastUtils.show(R.string.mine_cancel_weixin_login);
                callback.dismissLoading();
            } else {
                callback.dismissLoading();
            }
        }
    }

    private void bindWithCode(String code) {
        // While an earlier request has not finished, a new code is dropped, so only one bind runs
        // at a time; no request or a finished one lets a new one start.
        if (request != null && !request.isFinished) {
            return;
        }
        request = new WechatBindRequest();
        request.setOauthCode(code).setOauthType(WechatBindRequest.OAUTH_TYPE_WECHAT)
                .setOathSecurity(callback.getOathSecurity())
                .setOauthAccessType(callback.getOauthAccessType())
                .setRequestListener(bindListener);
        // Loading is shown after the request is sent and is hidden in onComplete.
        ApiBlockChecker.sendRequest(request);
        callback.showLoading("正在加载...");
    }

    private SimpleListener<WechatBindData> bindListener = new SimpleListener<WechatBindData>() {

        // Hides the loading dialog that bindWithCode showed, once the request completes.
        @Override
        public void onComplete() {
            super.onComplete();
            if (callback != null) {
                callback.dismissLoading();
            }
        }

        @Override
        public void onSuccess(WechatBindData data) {
            onBindResult(data);
        }

        @Override
        public void onError(Exception e) {
            HandlerExceptionUtils.handleException(e);
        }

        public void onBindResult(WechatBindData bindResult) {
            if (callback != null) {
                callback.onBindResult(bindResult);
            }
        }
    };
}
