/*
 * Starts a WeChat pay-by-another payment. pay asks the server for prepay data for out_trade_no. On
 * success it opens WXOtherPayActivity with the trade id, the price in cents and the prepay result.
 * A request error or an unsuccessful result reports failure to mPayListener. Like TenpayPayApi, it
 * implements PayListener and forwards to mPayListener only when one is set.
 */
package com.valsaro.minebex.trade.payapi;

import android.app.Activity;
import android.content.Intent;

import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.trade.model.PayData;
import com.valsaro.minebex.trade.model.WeixinOtherPrepay;
import com.valsaro.minebex.trade.request.GetWeixinOtherPayRequest;
import com.valsaro.minebex.utils.ActivityLauncher2;

import java.util.Map;

/**
 * 微信代付接口
 */

public class WeixinOtherPayApi extends AbstractPayApi implements AbstractPayApi.PayListener {
    private static WeixinOtherPayApi instance = null;

    private WeixinOtherPayApi() {

    }

    /**
     * Creates the single instance on the first call; the private constructor keeps other code from
     * making more.
     */
    public static WeixinOtherPayApi getInstance() {
        if (instance == null) {
            instance = new WeixinOtherPayApi();
        }
        return instance;
    }

    @Override
    protected void pay(final Activity activity, final Map<String, String> params) {

        // Read once here and captured by the listener, so the activity receives the same id that
        // was requested.
        final String outTradeNo = params.get("out_trade_no");
        GetWeixinOtherPayRequest request = new GetWeixinOtherPayRequest();
        request.setTradeId(outTradeNo);
        request.setRequestListener(new ApiRequestListener<WeixinOtherPrepay>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onSuccess(WeixinOtherPrepay result) {
                handlePrepay(result);
            }

            public void handlePrepay(WeixinOtherPrepay result) {
                if (!result.success) {
                    mPayListener.onPayFailed("微信代付失败");
                    return;
                }


                // total_fee is read only after the prepay succeeds. It is converted to cents with
                // the same 0.001 offset as the other handlers, e.g. 12.5 becomes 1250.
                Double originMoneyInDouble = Double.valueOf(params.get("total_fee"));
                int fee = (int) ((originMoneyInDouble + 0.001) * 100); // CHECKSTYLE IGNORE THIS LINE
                Intent intent = new Intent(activity, WXOtherPayActivity.class);
                intent.putExtra("tradeId", outTradeNo);
                intent.putExtra("price", fee);
                // Passed as an intent extra, so WeixinOtherPrepay has to be a type putExtra
                // accepts, Serializable or Parcelable.
                intent.putExtra("weixin_result", result);
                ActivityLauncher2.startActivity(activity, intent);

            }

            @Override
            public void onError(Exception e) {
                mPayListener.onPayFailed("微信代付失败");
            }

        });
        ApiBlockChecker.sendRequest(request);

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

    @Override
    public void onReqSuccess(PayData data) {

    }

    @Override
    public void onReqFailed() {

    }

}
