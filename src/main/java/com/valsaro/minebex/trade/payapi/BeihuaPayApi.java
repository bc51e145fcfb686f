/*
 * Sends the inherited Beihua pay request with params unchanged, then turns the PayData or a
 * request failure into a call on mPayListener.
 */
package com.valsaro.minebex.trade.payapi;

import android.app.Activity;
import android.text.TextUtils;

import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.trade.model.PayData;

import java.util.Map;

public class BeihuaPayApi extends AbstractPayApi {
    private static BeihuaPayApi instance = new BeihuaPayApi();

    public static BeihuaPayApi getInstance() {
        return instance;
    }


    @Override
    protected void pay(Activity activity, Map<String, String> params) {
        ApiBlockChecker.sendRequest(createPayRequest(params));
    }


    @Override
    public void onReqSuccess(PayData data) {
        if (data != null && data.success) {
            mPayListener.onPaySuccess("");
        } else {
            // Shows the server's message when present; a null result or empty message falls back
            // to the fixed text.
            mPayListener.onPayFailed(data != null && !TextUtils.isEmpty(data.message) ? data.message : "贝花支付失败");
        }
    }

    @Override
    public void onReqFailed() {
        mPayListener.onPayFailed("贝花支付失败");
    }
}
