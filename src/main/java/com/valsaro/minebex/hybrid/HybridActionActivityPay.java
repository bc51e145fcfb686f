/*
 * Runs a payment for a web page. It shows a loading state on the host context, asks the server for
 * payment data through GetBizPayRequest, then, for alipay, hands that data to AlipayPayApi with
 * the current activity. Results go back through the stored HybridActionCallback. A request failure
 * or an unsupported method returns a HybridActionError; a payment returns a JSON object with
 * status 1 on success, or 0 with a message on failure. The callback and pay type live in fields
 * because the network and payment listeners fire later.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.annotation.HyDefine;
import com.valsaro.minebex.annotation.HyParamDefine;
import com.valsaro.minebex.annotation.HyResultDefine;
import com.valsaro.minebex.annotation.ParamsDefine;
import com.valsaro.minebex.interfaces.HybridContextListener;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.trade.model.PayData;
import com.valsaro.minebex.trade.payapi.AbstractPayApi;
import com.valsaro.minebex.trade.payapi.alipay.AlipayPayApi;
import com.valsaro.minebex.trade.request.GetBizPayRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付
 */
@HyDefine(desc = "支付(目前只支持单个支付方式，混合支付方式不支持)"
        , log = "2019年12月31日"
        , maintainer = "alex.zhang")
@HyParamDefine(param = {
        @ParamsDefine(name = "pay_params", type = "Array", necessary = true
                , desc = "支付参数"),
        @ParamsDefine(name = "pay_method", type = "String", necessary = true
                , desc = "支付方式")
})
@HyResultDefine(resp = {
        @ParamsDefine(name = "status", type = "Int", necessary = true
                , desc = "支付状态"),
        @ParamsDefine(name = "message", type = "String", necessary = false
                , desc = "提示信息")
})
public class HybridActionActivityPay implements HybridAction {

    private HybridActionCallback mCallback;
    private HybridContextListener mListener;
    // Read from the first entry of pay_params and compared with "alipay" once the server answers.
    private String mPayType;

    @Override
    public void doAction(final JSONObject data, WebView webView, Context context, HybridActionCallback callback) {
        mCallback = callback;
        // Loading is shown and dismissed only when the context implements HybridContextListener;
        // otherwise the request still runs without it.
        if (context instanceof HybridContextListener) {
            mListener = (HybridContextListener) context;
        }
        if (mListener != null) {
            mListener.showLoading("");
        }
        try {
            // Takes pay_method from pay_params[0]; if the array or key is missing, the exception
            // is swallowed and mPayType keeps its earlier value, null on a new instance, which
            // later produces the unsupported-method error.
            mPayType = ((JSONObject) ((JSONArray) data.get("pay_params")).get(0)).getString("pay_method");
        } catch (Exception e) {
            e.printStackTrace();
        }

        GetBizPayRequest request = new GetBizPayRequest();
        // The whole incoming JSON, not just pay_params, is sent as the pay parameter.
        request.setPayParam(data.toString());
        request.setRequestListener(new ApiRequestListener() {

            @Override
            public void onComplete() {
                if (mListener != null) {
                    mListener.dismissLoading();
                }
            }

            @Override
            public void onSuccess(Object obj) {
                handlePayData((PayData) obj);
            }

            public void handlePayData(PayData data) {
                // Only "alipay" is handled; any other or absent type reports an error saying no
                // matching payment method was found.
                if (TextUtils.equals("alipay", mPayType)) {
                    aliPay(data);
                } else {
                    mCallback.actionDidFinish(new HybridActionError(0, "找不到对应的支付方式"), null);
                }
            }

            @Override
            public void onError(Exception e) {
                // A failed request reports its exception message as the error, with code 0.
                mCallback.actionDidFinish(new HybridActionError(0, e.getMessage()), null);
            }
        });

        NetClient.executeAsync(request);
    }

    private void aliPay(PayData data) {
        AlipayPayApi alipayPayApi = AlipayPayApi.getInstance();
        // The payment screen is bound to whichever activity is current at this moment, not to the
        // context passed to doAction.
        alipayPayApi.setActivity(AppGlobals.getCurrentActivity());
        alipayPayApi.setListener(new AbstractPayApi.PayListener() {

            @Override
            public void onPaySuccess(String statusCode) {
                // The status code from the payment API is not forwarded; success reports only
                // status 1.
                JSONObject resp = new JSONObject();
                try {
                    resp.put("status", 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mCallback.actionDidFinish(null, resp);
            }

            @Override
            public void onPayFailed(String statusCode) {
                JSONObject resp = new JSONObject();
                try {
                    resp.put("status", 0);
                    resp.put("message", "支付失败");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mCallback.actionDidFinish(null, resp);
            }
        });
        // Starts the payment with the server data; the listener set above must already be in
        // place, since it delivers the outcome.
        alipayPayApi.onReqSuccess(data);
    }
}
