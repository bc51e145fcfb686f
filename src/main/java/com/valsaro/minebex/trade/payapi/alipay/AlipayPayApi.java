/*
 * Pays with Alipay by one of three routes. A coupon payment, or any payment while CartPayConfig
 * enables the new interface, sends an inherited request whose PayData is handled by onReqSuccess.
 * Otherwise a WAP URL request returns signed order data. Signed data goes to the Alipay SDK on a
 * PayTaskThread, which posts its outcome to handler, and handler turns the SDK status into a call
 * on mPayListener. The activity field, set by pay or setActivity, is used later by onReqSuccess,
 * so it must be set before the PayData arrives.
 */
package com.valsaro.minebex.trade.payapi.alipay;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.trade.model.PayData;
import com.valsaro.minebex.trade.payapi.AbstractPayApi;
import com.valsaro.minebex.trade.request.GetAlipayWapUrlRequest;
import com.valsaro.minebex.utils.CartPayConfig;
import com.valsaro.minebex.utils.LogUtils;

import java.util.Map;

public class AlipayPayApi extends AbstractPayApi {
    /**
     * Message codes that PayTaskThread sends to handler.
     */
    private static final int MSG_PAY_RESULT = 1;
    private static final int MSG_CONNECT_ERROR = 0;
    private static final int MSG_OTHER = 2;
    /**
     * pay_type values in PayData. onReqSuccess checks for PAID and SIGN_URL and sends every other
     * value down the SDK route.
     */
    private static final int PAY_TYPE_SDK = 1;
    private static final int PAY_TYPE_SIGN_URL = 2;
    private static final int PAY_TYPE_PAID = 3;

    private static AlipayPayApi instance;

    /**
     * Used by the intent and SDK routes started from onReqSuccess. Each pay call replaces it, so
     * it holds the last activity passed in.
     */
    private Activity activity;

    private AlipayPayApi() {

    }

    public static AlipayPayApi getInstance() {
        if (instance == null) {
            instance = new AlipayPayApi();
        }

        return instance;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * 支付宝/支付宝网页支付开始
     */
    @Override
    protected void pay(final Activity activity, Map<String, String> params) {
        // 优惠券付款任务
        if (params.containsKey("is_beidian_coupon")
                && TextUtils.equals(params.get("is_beidian_coupon"), "1")) {
            if (!params.containsKey("pay_biz_id") || !params.containsKey("total_fee")) {
                mPayListener.onPayFailed("支付宝支付失败[参数缺失]");
                return;
            }
            // Stored before the request is sent, so the activity is in place when onReqSuccess
            // runs.
            this.activity = activity;
            ApiBlockChecker.sendRequest(createCouponPayRequest(params));
        } else {
            if (!params.containsKey("out_trade_no") || !params.containsKey("total_fee")) {
                mPayListener.onPayFailed("支付宝支付失败[参数缺失]");
                return;
            }
            this.activity = activity;

            if (CartPayConfig.isPayUseNewInterfaceEnabled()) {
                ApiBlockChecker.sendRequest(createPayRequest(params));
            } else {
                Double originMoneyInDouble = Double.valueOf(params.get("total_fee"));
                int fee = (int) ((originMoneyInDouble + 0.001) * 100); //CHECKSTYLE IGNORE THIS LINE
                GetAlipayWapUrlRequest tenpayUrlRequest = new GetAlipayWapUrlRequest();
                // PayApiFactory sets isAlipayWebBank, so this shared instance asks for "web" or
                // "app" depending on the last Alipay type requested.
                tenpayUrlRequest.setTradeId(params.get("out_trade_no")).setTotalFee(fee).setPayMethod(isAlipayWebBank ? "web" : "app");
                tenpayUrlRequest.setRequestListener(new ApiRequestListener<CommonData>() {

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSuccess(CommonData result) {
                        handleResult(result);
                    }

                    public void handleResult(CommonData result) {
                        if (result == null || !result.success || TextUtils.isEmpty(result.data)) {
                            mPayListener.onPayFailed("支付宝支付失败");
                            return;
                        }

                        // The SDK call runs on its own thread; its outcome reaches mPayListener
                        // only through handler.
                        PayTaskThread payThread = new PayTaskThread(activity, result.data);
                        payThread.start();
                    }

                    @Override
                    public void onError(Exception e) {
                        mPayListener.onPayFailed("支付宝支付失败");
                    }

                });
                ApiBlockChecker.sendRequest(tenpayUrlRequest);
            }
        }
    }

    @Override
    public void onReqSuccess(PayData data) {
        if (data == null || !data.success || data.data == null) {
            mPayListener.onPayFailed("支付宝支付失败");
            return;
        }
        // A PAID result reports success at once, with no SDK step.
        if (data.data.pay_type == PAY_TYPE_PAID) {
            mPayListener.onPaySuccess("success");
        } else if (data.data.pay_type == PAY_TYPE_SIGN_URL) {
            try {
                Uri uri = Uri.parse(data.data.signUrl);
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                // Success is reported as soon as the view intent starts, before the payment's
                // outcome in the other app is known.
                activity.startActivity(it);
                mPayListener.onPaySuccess("success");
            } catch (Exception e) {
                // If the intent cannot start, the SDK route takes over with data.data.url; when
                // that url is empty, no listener method is called.
                e.printStackTrace();
                // 跳转失败时改用SDK支付流程
                if (!TextUtils.isEmpty(data.data.url)) {
                    PayTaskThread payThread = new PayTaskThread(activity, data.data.url);
                    payThread.start();
                }
            }
        } else {
            // Any other pay_type, PAY_TYPE_SDK included, uses the SDK with url; an empty url again
            // ends with no callback.
            if (!TextUtils.isEmpty(data.data.url)) {
                PayTaskThread payThread = new PayTaskThread(activity, data.data.url);
                payThread.start();
            }
        }

    }

    @Override
    public void onReqFailed() {
        mPayListener.onPayFailed("支付宝支付失败");
    }

    /**
     * An inner class, so run can reach the outer handler; each thread keeps its own activity and
     * payInfo.
     */
    public class PayTaskThread extends Thread {
        Activity activity;
        String payInfo;

        PayTaskThread(Activity act, String signParams) {
            activity = act;
            payInfo = signParams;
        }

        public void run() {
            // 构造PayTask 对象
            // 调用支付接口，获取支付结果
            Message msg = Message.obtain();
            try {
                PayTask payTask = new PayTask(activity);
                // payV2 blocks until the Alipay SDK returns, which is why it runs on this thread
                // and not on the caller's.
                Map<String, String> result = payTask.payV2(payInfo, true);
                msg.what = MSG_PAY_RESULT;
                msg.obj = result;
            } catch (Exception e) {
                msg.what = MSG_CONNECT_ERROR;
                msg.obj = e;
            } finally {
                // Sent in finally, so handler always gets exactly one message: either the result
                // map or the exception.
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
     * created the instance. mPayListener is therefore called on that thread, not on PayTaskThread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CONNECT_ERROR: {
                    mPayListener.onPayFailed("连接支付宝服务器失败");
                    return;
                }
                case MSG_PAY_RESULT: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                    String resultStatus = payResult.getResultStatus();

                    // A null or empty status counts as failure.
                    if (TextUtils.isEmpty(resultStatus)) {
                        mPayListener.onPayFailed("支付失败");
                        return;
                    }

                    if (TextUtils.equals(resultStatus, "9000")) {
                        LogUtils.d("alipay result", payResult.getResult());
                        // 判断resultStatus 为9000则代表支付成功
                        mPayListener.onPaySuccess(payResult.getResult());
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // Status 8000 also reports success with the SDK result string and is
                        // logged like 9000; every other status is a failure.
                        LogUtils.d("alipay result", payResult.getResult());
                        mPayListener.onPaySuccess(payResult.getResult());
                    } else {
                        // 其他值判断为支付失败
                        mPayListener.onPayFailed("支付失败");

                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
}
