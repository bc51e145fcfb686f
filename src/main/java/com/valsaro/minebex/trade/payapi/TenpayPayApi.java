/*
 * Pays with Tenpay. A coupon payment sends the inherited coupon request. Otherwise total_fee is
 * converted to cents, the server is asked for a Tenpay WAP URL, and that URL opens in
 * PayWebActivity. Failures at each step go to mPayListener. The class also implements PayListener
 * and forwards both callbacks to mPayListener only when one is set.
 */
package com.valsaro.minebex.trade.payapi;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.trade.model.PayData;
import com.valsaro.minebex.trade.request.GetTenpayWapUrlRequest;
import com.valsaro.minebex.utils.ActivityLauncher2;

import java.util.Map;

public class TenpayPayApi extends AbstractPayApi implements AbstractPayApi.PayListener {

    private static TenpayPayApi instance = new TenpayPayApi();

    public static TenpayPayApi getInstance() {
        return instance;
    }

    @Override
    public void onPaySuccess(String result) {
        if (mPayListener != null) {
            mPayListener.onPaySuccess(result);
        }
    }

    @Override
    public void onPayFailed(String errMsg) {
        if (mPayListener != null) {
            mPayListener.onPayFailed(errMsg);
        }
    }

    /**
     * 财付通支付开始
     */
    @Override
    protected void pay(final Activity activity, Map<String, String> params) {
        // Coupon mode needs is_beidian_coupon equal to "1". Both branches need total_fee but need
        // different id keys.
        if (params.containsKey("is_beidian_coupon") && TextUtils.equals(params.get("is_beidian_coupon"), "1")) {
            if (!params.containsKey("pay_biz_id") || !params.containsKey("total_fee")) {
                mPayListener.onPayFailed("财付通支付失败[参数缺失]");
                return;
            }
            ApiBlockChecker.sendRequest(createCouponPayRequest(params));
        } else {
            if (!params.containsKey("out_trade_no") || !params.containsKey("total_fee")) {
                mPayListener.onPayFailed("财付通支付失败[参数缺失]");
                return;
            }
            // A non-numeric total_fee throws NumberFormatException out of pay, since nothing here
            // catches it.
            Double originMoneyInDouble = Double.valueOf(params.get("total_fee"));
            // Converts yuan to whole cents. The added 0.001 keeps binary rounding from losing a
            // cent: 0.29 * 100 is 28.999999999999996 and would cast to 28, while 0.291 * 100 casts
            // to 29.
            int fee = (int) ((originMoneyInDouble + 0.001) * 100);//CHECKSTYLE IGNORE THIS LINE
            GetTenpayWapUrlRequest tenpayUrlRequest = new GetTenpayWapUrlRequest();
            // bank_type is optional; a missing key passes null to the request.
            tenpayUrlRequest.setTradeId(params.get("out_trade_no")).setTotalFee(fee).setBankType(params.get("bank_type"));
            tenpayUrlRequest.setRequestListener(new ApiRequestListener<CommonData>() {
                @Override
                public void onComplete() {
                }

                @Override
                public void onSuccess(CommonData result) {
                    handleResult(result);
                }

                public void handleResult(CommonData result) {
                    // A null result, success false or an empty URL in data all count as failure
                    // before any screen opens.
                    if (result == null || !result.success || TextUtils.isEmpty(result.data)) {
                        mPayListener.onPayFailed("财付通支付失败[获取url失败]");
                        return;
                    }
                    openPayWebActivity(activity, result.data);
                }

                @Override
                public void onError(Exception e) {
                    mPayListener.onPayFailed("财付通支付失败");
                }

            });
            ApiBlockChecker.sendRequest(tenpayUrlRequest);
        }
    }

    /**
     * Opens the payment page with the URL and a fixed title as extras; this method reports nothing
     * to the listener itself.
     */
    private void openPayWebActivity(Activity activity, String url) {
        Intent intent = new Intent(activity, PayWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", "财付通支付");
        ActivityLauncher2.startActivity(activity, intent);
    }

    @Override
    public void onReqSuccess(PayData data) {

    }

    @Override
    public void onReqFailed() {

    }
}
