/*
 * Pays in installments. pay needs a term_num key before it sends the inherited pay request, and
 * the PayData outcome is mapped onto mPayListener, preferring the server message on failure.
 */
package com.valsaro.minebex.trade.payapi;

import android.app.Activity;
import android.text.TextUtils;

import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.trade.model.PayData;

import java.util.Map;

public class InstallmentPayApi extends AbstractPayApi {

    private static InstallmentPayApi instance = new InstallmentPayApi();

    public static InstallmentPayApi getInstance() {
        return instance;
    }

    /**
     * Only delegates to the base doPay and adds no behaviour of its own.
     */
    @Override
    public void doPay(Activity activity, Map<String, String> params) {
        super.doPay(activity, params);
    }

    /**
     * 开始支付
     */
    @Override
    protected void pay(Activity activity, Map<String, String> params) {
        // Only the key's presence is checked, not its value; a missing key fails without sending a
        // request.
        if (!params.containsKey("term_num")) {
            mPayListener.onPayFailed("贝分期支付失败[参数缺失]");
            return;
        }
        ApiBlockChecker.sendRequest(createPayRequest(params));
    }

    @Override
    public void onReqSuccess(PayData data) {
        if (data != null && data.success) {
            mPayListener.onPaySuccess("");
        } else {
            mPayListener.onPayFailed(data != null && !TextUtils.isEmpty(data.message) ? data.message : "贝分期支付失败");
        }
    }

    @Override
    public void onReqFailed() {
        mPayListener.onPayFailed("贝分期支付失败");
    }

}
