/*
 * Receives WeChat payment callbacks. It creates and registers the WeChat API with the app id from
 * Consts. Each intent, at creation or on re-delivery, goes to handleIntent, which calls back onReq
 * or onResp. onResp closes this screen and reports the outcome to the WXPayApi singleton.
 */
package com.valsaro.minebex.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.valsaro.minebex.trade.payapi.WXPayApi;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.LogUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付结果回调页面
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, Consts.getWXAppId());
        api.registerApp(Consts.getWXAppId());
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // setIntent keeps getIntent current, and handling the new intent here covers a callback
        // delivered to an existing instance.
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            LogUtils.d("zhangsan", String.format("wxpay response errCode:%d, errStr:%s", resp.errCode, resp.errStr));
        }
        // Every response, payment or not, finishes this screen. errCode 0 counts as success, and
        // any other code, including a user cancel, is reported as failure.
        finish();
        if (resp.errCode != 0) {
            WXPayApi.getInstance().onPayFailed("支付失败");
        } else {
            WXPayApi.getInstance().onPaySuccess("支付成功");
        }
    }
}
