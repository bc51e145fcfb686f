/*
 * Starts an Alipay payment from a parameter map, in one of two ways. Coupon payments send a coupon
 * pay request directly. Other payments ask the server for a WAP payment URL and open it in
 * PayWebActivity. Failures are reported through mPayListener.
 */
package com.valsaro.minebex.trade.payapi;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.trade.model.PayData;
import com.valsaro.minebex.trade.request.GetAlipayWapUrlRequest;
import com.valsaro.minebex.utils.ActivityLauncher2;

import java.util.Map;

/**
 * 支付宝支付处理
 */
public class AlipayDirectPayApi extends AbstractPayApi implements AbstractPayApi.PayListener {

    /**
     * Created eagerly, so every getInstance call returns the same object and shares its
     * mPayListener.
     */
    private static AlipayDirectPayApi sInstance = new AlipayDirectPayApi();

    public static AlipayDirectPayApi getInstance() {
        return sInstance;
    }

    /**
     * Forwards the result only when a listener is set; the callbacks inside pay call mPayListener
     * without this check.
     */
    @Override
    public void onPaySuccess(String msg) {
        if (mPayListener != null) {
            mPayListener.onPaySuccess(msg);
        }
    }

    @Override
    public void onPayFailed(String msg) {
        if (mPayListener != null) {
            mPayListener.onPayFailed(msg);
        }
    }

    @Override
    protected void pay(final Activity activity, Map<String, String> payParams) {
        // The coupon path runs only when is_beidian_coupon is exactly "1"; any other value, or no
        // key, takes the trade path.
        if (payParams.containsKey("is_beidian_coupon") && TextUtils.equals(payParams.get("is_beidian_coupon"), "1")) {
            // Without both keys, the payment fails immediately and no request is sent.
            if (!payParams.containsKey("pay_biz_id") || !payParams.containsKey("total_fee")) {
                mPayListener.onPayFailed("支付宝支付失败[参数缺失]");
                return;
            }
            ApiBlockChecker.sendRequest(createCouponPayRequest(payParams));

        } else {
            if (!payParams.containsKey("out_trade_no") || !payParams.containsKey("total_fee")) {
                mPayListener.onPayFailed("支付宝支付失败[参数缺失]");
                return;
            }

            // Scales the decimal amount by 100 and truncates it. The 0.001 guards against
            // floating-point shortfall: "19.99" gives 1999.1, so 1999, not 1998. A non-numeric
            // value makes Double.valueOf throw.
            int total_fee = (int) ((Double.valueOf(payParams.get("total_fee")) + 0.001) * 100);

            GetAlipayWapUrlRequest request = new GetAlipayWapUrlRequest();
            request.setTradeId(payParams.get("out_trade_no")).setTotalFee(total_fee);
            request.setRequestListener(new ApiRequestListener<CommonData>() {
                @Override
                public void onSuccess(CommonData commonData) {
                    handlePayUrl(commonData);
                }

                @Override
                public void onError(Exception e) {
                    mPayListener.onPayFailed("支付宝支付失败");
                }

                @Override
                public void onComplete() {

                }

                public void handlePayUrl(CommonData commonData) {
                    // The URL is opened only when the response succeeded and carries non-empty
                    // data; anything else counts as a failure.
                    if (commonData != null && commonData.success && !TextUtils.isEmpty(commonData.data)) {
                        openPayWebActivity(activity, commonData.data);
                    } else {
                        mPayListener.onPayFailed("支付宝支付失败[获取url失败]");
                    }
                }
            });
            ApiBlockChecker.sendRequest(request);
        }
    }

    /**
     * Passes the URL and a fixed title to PayWebActivity as intent extras.
     */
    private void openPayWebActivity(Activity activity, String url) {
        Intent intent = new Intent(activity, PayWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", "支付宝支付");
        ActivityLauncher2.startActivity(activity, intent);
    }


    /**
     * Both request callbacks are left empty.
     */
    @Override
    public void onReqSuccess(PayData result) {

    }

    @Override
    public void onReqFailed() {

    }
}
