/*
 * Lets WechatBindHelper read bind parameters from its host, show or hide a loading dialog, and
 * deliver the bind result.
 */
package com.valsaro.beishop.mine.bindwechat;

import com.valsaro.beishop.mine.bindwechat.model.WechatBindData;

public interface IBindWechatAccountCallBack {

    void dismissLoading();

    void onBindResult(WechatBindData bindResult);

    void showLoading(String msg);

    String getOathSecurity();
    String getOauthAccessType();
}
