/*
 * WeChat payment channel used as one shared instance. pay creates the IWXAPI on first use, checks
 * the installed WeChat's API level and validates the parameters. It then takes one of three
 * routes: the coupon request, the base class's new pay request, or the legacy prepay request. Each
 * successful route ends in sendPayReq, which hands a signed PayReq to WeChat. Failures go straight
 * to mPayListener, so setListener must be called first. As a PayListener itself, its onPaySuccess
 * and onPayFailed forward to that same listener.
 */
package com.valsaro.minebex.trade.payapi;

import android.app.Activity;
import android.text.TextUtils;

import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.trade.model.PayData;
import com.valsaro.minebex.trade.model.WeixinPrepay;
import com.valsaro.minebex.trade.request.GetWeixinPrepayRequest;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.CartPayConfig;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.beishop.bdbase.ShareConfig;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

/**
 * 微信支付处理
 */
public class WXPayApi extends AbstractPayApi implements AbstractPayApi.PayListener {

    public static final String ACCESS_TOKEN_URL_FORMAT = "https://api.weixin.qq.com/cgi-bin/token?grant_type=client_credential&appid=%s&secret=%s";
    public static final String PREPAY_URL_FORMAT = "https://api.weixin.qq.com/pay/genprepay?access_token=%s";

    private IWXAPI mWxApi;

    /**
     * Created eagerly; mWxApi and mPayListener live on this one instance across all payments.
     */
    private static WXPayApi sInstance = new WXPayApi();

    public static WXPayApi getInstance() {
        return sInstance;
    }

    private WXPayApi() {
    }

    /**
     * mWxApi is created only by pay, so calling this before the first payment hits a null field.
     */
    public boolean isWXAppInstalled() {
        return mWxApi.isWXAppInstalled();
    }

    public boolean isWXSupportPay() {
        int support = mWxApi.getWXAppSupportAPI();
        // Compares the installed app's reported API level against a fixed minimum.
        return support >= 0x22000001;
    }

    private void debug(String s) {
        ToastUtils.show(s);
        LogUtils.d("wxpay", s);
    }

    /**
     * Forwards results reported back to this instance, but only when a listener is registered.
     */
    public void onPaySuccess(String msg) {
        // 如果有外部注册，让其知道支付成功
        if (mPayListener != null) {
            mPayListener.onPaySuccess(msg);
        }
    }

    public void onPayFailed(String msg) {
        // 如果有外部注册，让其知道支付失败
        if (mPayListener != null) {
            mPayListener.onPayFailed(msg);
        }
    }

    @Override
    protected void pay(Activity activity, Map<String, String> payParams) {

        ShareConfig.resetWeixinApi();

        if (mWxApi == null) {
            // Built with the application context so the long-lived singleton does not hold on to
            // the activity; it is created once and reused for later payments.
            mWxApi = WXAPIFactory.createWXAPI(activity.getApplicationContext(), Consts.getWXAppId());
            mWxApi.registerApp(Consts.getWXAppId());
        }
        if (!isWXSupportPay()) {
            mPayListener.onPayFailed("未安装微信或版本较低, 不能使用微信支付");
            return;
        }

        // Coupon payments are flagged by is_beidian_coupon equal to "1"; any other value, or a
        // missing key, takes the order path.
        if (payParams.containsKey("is_beidian_coupon") && TextUtils.equals(payParams.get("is_beidian_coupon"), "1")) {

            // The coupon builder also parses cash_balance_cost, so that key is required as well.
            if (!payParams.containsKey("pay_biz_id") || !payParams.containsKey("total_fee")) {
                mPayListener.onPayFailed("微信支付失败");
                return;
            }

            ApiBlockChecker.sendRequest(createCouponPayRequest(payParams));

        } else {

            if (!payParams.containsKey("out_trade_no") || !payParams.containsKey("total_fee")) {
                mPayListener.onPayFailed("微信支付失败");
                return;
            }
            // A config switch chooses the shared new pay request over the legacy WeChat prepay
            // request.
            if (CartPayConfig.isPayUseNewInterfaceEnabled()) {
                ApiBlockChecker.sendRequest(createPayRequest(payParams));
            } else {
                // Uses the same cents conversion as the base class, e.g. "9.9" → 990, which is
                // sent as a string.
                int total_fee = (int) ((Double.valueOf(payParams.get("total_fee")) + 0.001) * 100);
                GetWeixinPrepayRequest request = new GetWeixinPrepayRequest();
                request.setPrepayParams(payParams.get("out_trade_no"), String.valueOf(total_fee));
                request.setRequestListener(new ApiRequestListener<WeixinPrepay>() {
                    @Override
                    public void onSuccess(WeixinPrepay prepay) {
                        handlePrepay(prepay);
                    }

                    @Override
                    public void onError(Exception e) {
                        mPayListener.onPayFailed("微信支付失败");
                    }

                    @Override
                    public void onComplete() {

                    }

                    public void handlePrepay(WeixinPrepay prepay) {
                        if (prepay == null || TextUtils.isEmpty(prepay.prepayId)) {
                            mPayListener.onPayFailed("微信支付失败");
                            return;
                        }
                        // 弹出微信支付框
                        sendPayReq(prepay);
                    }
                });
                ApiBlockChecker.sendRequest(request);
            }
        }

    }

    @Override
    public void onReqSuccess(PayData result) {
        // A missing prepayId fails the payment. Otherwise the new interface's response is copied
        // into a WeixinPrepay so both paths share sendPayReq.
        if (result == null || result.data == null || TextUtils.isEmpty(result.data.prepayId)) {
            mPayListener.onPayFailed("微信支付失败");
            return;
        }
        WeixinPrepay prepay = new WeixinPrepay();
        prepay.appId = result.data.appId;
        prepay.nonceStr = result.data.nonceStr;
        prepay.timeStamp = result.data.timeStamp;
        prepay.partnerId = result.data.partnerId;
        prepay.prepayId = result.data.prepayId;
        prepay.sign = result.data.sign;
        sendPayReq(prepay);
    }

    @Override
    public void onReqFailed() {
        mPayListener.onPayFailed("微信支付失败");
    }

    private void sendPayReq(WeixinPrepay prepay) {
        if (prepay == null) {
            return;
        }

        PayReq req = new PayReq();
        req.appId = prepay.appId;
        req.partnerId = prepay.partnerId;
        req.prepayId = prepay.prepayId;
        req.nonceStr = prepay.nonceStr;
        req.timeStamp = String.valueOf(prepay.timeStamp);
        // Fixed package value that the WeChat SDK requires for app payments.
        req.packageValue = "Sign=WXPay";
        req.sign = prepay.sign;
        // Opens WeChat; this method does not report the outcome.
        mWxApi.sendReq(req);
    }
}
