package com.valsaro.minebex.api;

import android.app.Activity;

import com.alipay.sdk.app.AuthTask;
import com.valsaro.minebex.core.AbstractAction;

import java.util.Map;

/**
 * 支付宝授权: params "activity" (the Activity Alipay opens over) and "data" (the signed auth info
 * from the server). Returns Alipay's answer map (resultStatus, result, memo). Blocks, so it is
 * called off the main thread.
 */
public class TradeAlipayAuthAction extends AbstractAction<Map<String, Object>> {

    @Override
    public Object action(Map<String, Object> params) {
        AuthTask authTask = new AuthTask((Activity) params.get("activity"));
        return authTask.authV2((String) params.get("data"), true);
    }
}
