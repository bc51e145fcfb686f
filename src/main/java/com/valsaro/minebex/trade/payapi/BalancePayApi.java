/*
 * Pays from the account balance by checking required keys in params and sending one of two
 * inherited requests through ApiBlockChecker. The PayData outcome comes back through onReqSuccess
 * or onReqFailed and becomes a call on the shared mPayListener. getInstance hands out one eagerly
 * built instance.
 */
package com.valsaro.minebex.trade.payapi;

import android.app.Activity;
import android.text.TextUtils;

import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.trade.model.PayData;

import java.util.Map;

public class BalancePayApi extends AbstractPayApi {
    private static BalancePayApi instance = new BalancePayApi();

    public static BalancePayApi getInstance() {
        return instance;
    }

    /**
     * 余额支付开始
     */
    @Override
    protected void pay(Activity activity, Map<String, String> params) {
        // A coupon payment is chosen only when is_beidian_coupon is exactly "1"; any other value,
        // or no key, takes the out_trade_no path.
        if (params.containsKey("is_beidian_coupon") && TextUtils.equals(params.get("is_beidian_coupon"), "1")) {
            // Only key presence is checked, so a key mapped to null still passes; a missing key
            // fails at once and sends no request.
            if (!params.containsKey("pay_biz_id") || !params.containsKey("cash_balance_cost")) {
                mPayListener.onPayFailed("余额支付失败[参数缺失]");
                return;
            }
            ApiBlockChecker.sendRequest(createCouponPayRequest(params));
        } else {
            if (!params.containsKey("out_trade_no") || !params.containsKey("cash_balance_cost")) {
                mPayListener.onPayFailed("余额支付失败[参数缺失]");
                return;
            }
            ApiBlockChecker.sendRequest(createPayRequest(params));
        }
    }

    @Override
    public void onReqSuccess(PayData data) {
        // A null result and success false both report failure; success passes an empty string.
        if (data != null && data.success) {
            mPayListener.onPaySuccess("");
        } else {
            mPayListener.onPayFailed("余额支付失败");
        }
    }

    @Override
    public void onReqFailed() {
        mPayListener.onPayFailed("余额支付失败");
    }

}
