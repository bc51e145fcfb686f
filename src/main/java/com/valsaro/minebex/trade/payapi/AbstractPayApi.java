/*
 * Base for payment channels. doPay passes the caller's string parameter map to the subclass's pay.
 * The two request builders turn that map into a list of per-method amounts in cents: one entry for
 * the external channel and one for the in-app balance, wrapped in a request object. Each built
 * request carries a listener that sends success to onReqSuccess and any error to onReqFailed, so a
 * subclass only sends the request and implements those two hooks. Results reach the caller through
 * mPayListener, which setListener must fill before doPay because WXPayApi calls it without a null
 * check.
 */
package com.valsaro.minebex.trade.payapi;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.text.TextUtils;

import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.trade.model.MineBexPayParam;
import com.valsaro.minebex.trade.model.BeidianCouponPayParam;
import com.valsaro.minebex.trade.model.PayData;
import com.valsaro.minebex.trade.model.PayMethodData;
import com.valsaro.minebex.trade.request.GetMineBexPayRequest;
import com.valsaro.minebex.trade.request.GetBeidianCouponPayRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 支付功能抽象类
 */
public abstract class AbstractPayApi {

    public static final int ID_PAY_OK = 0;
    public static final String ACTION_PAY_RESULT = "com.valsaro.minebex.pay.result";

    public static final int ID_PAY_FAILD = 1;

    public static interface PayListener {
        void onPaySuccess(String msg);

        void onPayFailed(String msg);
    }

    protected BroadcastReceiver mReceiver;
    protected PayListener mPayListener;
    // 是否是支付宝的网银支付
    protected boolean isAlipayWebBank = false;

    public void setIsAlipayWebBank(boolean flag){
        if(flag){
            isAlipayWebBank = true;
        }else{
            isAlipayWebBank = false;
        }    
    }
    
    /**
     * Public entry point; all channel-specific work happens in the subclass's pay.
     */
    public void doPay(Activity activity, Map<String, String> payParams) {
        pay(activity, payParams);
    }

    protected abstract void pay(Activity activity, Map<String, String> payParams);

    /**
     * Called from the listener of either built request when the server returns pay data;
     * onReqFailed is called on any request error instead.
     */
    public abstract void onReqSuccess(PayData result);

    public abstract void onReqFailed();

    public GetMineBexPayRequest createPayRequest(Map<String, String> payParams) {

        // Converts yuan strings to integer cents. The 0.001 offset keeps truncation from losing a
        // cent: "0.29" gives 28.999… × 100 → 28 without it, and 29.09… → 29 with it. Both
        // total_fee and cash_balance_cost must be present, since Double.valueOf throws on null or
        // non-numeric text.
        int total_fee = (int) ((Double.valueOf(payParams.get("total_fee")) + 0.001) * 100);
        int cash_balance_cost = (int) ((Double.valueOf(payParams.get("cash_balance_cost")) + 0.001) * 100);

        List<PayMethodData> PayParams = new ArrayList<>();
        // An entry is added only for a positive amount, so a zero external fee leaves just the
        // balance entry, and two zero amounts give an empty list.
        if (total_fee > 0) {
            PayMethodData payMethodData = new PayMethodData();
            payMethodData.payMethod = payParams.get("pay_method");
            payMethodData.amt = total_fee;
            // The token is copied only when non-empty; otherwise the entry keeps its default
            // value.
            if(!TextUtils.isEmpty(payParams.get("token"))){
                payMethodData.token = payParams.get("token");
            }
            payMethodData.term_num = payParams.get("term_num");
            payMethodData.bd_coupon_id = payParams.get("bd_coupon_id");
            PayParams.add(payMethodData);
        }

        if (cash_balance_cost > 0) {
            PayMethodData minebexPayMethodData = new PayMethodData();
            // The balance part is sent under the fixed method name "minebex", together with the
            // caller's sub_type.
            minebexPayMethodData.subType = payParams.get("sub_type");
            minebexPayMethodData.payMethod = "minebex";
            minebexPayMethodData.amt = cash_balance_cost;
            if(!TextUtils.isEmpty(payParams.get("token"))){
                minebexPayMethodData.token = payParams.get("token");
            }
            PayParams.add(minebexPayMethodData);
        }

        MineBexPayParam mineBexPayParam = new MineBexPayParam();
        mineBexPayParam.source = payParams.get("source");
        // The order is identified by out_trade_no, stored as tid; the coupon variant uses
        // pay_biz_id and pay_biz_type instead.
        mineBexPayParam.tid = payParams.get("out_trade_no");
        mineBexPayParam.timeStamp = payParams.get("ts");
        mineBexPayParam.mPayParams = PayParams;

        GetMineBexPayRequest request = new GetMineBexPayRequest();
        request.setPayParam(mineBexPayParam);
        // onComplete does nothing; only success or error drives the subclass hooks.
        request.setRequestListener(new ApiRequestListener<PayData>() {

            @Override
            public void onSuccess(PayData payData) {
                onPayDataSuccess(payData);
            }

            @Override
            public void onError(Exception e) {
                onReqFailed();
            }

            @Override
            public void onComplete() {}

            public void onPayDataSuccess(PayData payData) {
                onReqSuccess(payData);
            }
        });
        return request;
    }

    /**
     * Uses the same amount rules as createPayRequest, but the external entry carries only method
     * and amount (no token, term_num or coupon id), and the order is keyed by business id and type
     * rather than by trade number.
     */
    public GetBeidianCouponPayRequest createCouponPayRequest(Map<String, String> payParams) {
        int total_fee = (int) ((Double.valueOf(payParams.get("total_fee")) + 0.001) * 100);
        int cash_balance_cost = (int) ((Double.valueOf(payParams.get("cash_balance_cost")) + 0.001) * 100);

        List<PayMethodData> PayParams = new ArrayList<>();
        if (total_fee > 0) {
            PayMethodData payMethodData = new PayMethodData();
            payMethodData.payMethod = payParams.get("pay_method");
            payMethodData.amt = total_fee;
            PayParams.add(payMethodData);
        }

        if (cash_balance_cost > 0) {
            PayMethodData minebexPayMethodData = new PayMethodData();
            minebexPayMethodData.subType = payParams.get("sub_type");
            minebexPayMethodData.payMethod = "minebex";
            minebexPayMethodData.amt = cash_balance_cost;
            if(!TextUtils.isEmpty(payParams.get("token"))){
                minebexPayMethodData.token = payParams.get("token");
            }
            PayParams.add(minebexPayMethodData);
        }

        BeidianCouponPayParam mBeidianCouponPayParam = new BeidianCouponPayParam();
        mBeidianCouponPayParam.source = payParams.get("source");
        mBeidianCouponPayParam.timeStamp = payParams.get("ts");

        mBeidianCouponPayParam.payBizId = payParams.get("pay_biz_id");
        mBeidianCouponPayParam.payBizType = payParams.get("pay_biz_type");
        mBeidianCouponPayParam.mPayParams = PayParams;

        GetBeidianCouponPayRequest request = new GetBeidianCouponPayRequest();
        request.setPayParam(mBeidianCouponPayParam);
        request.setRequestListener(new ApiRequestListener<PayData>() {
            @Override
            public void onSuccess(PayData o) {
                onPayDataSuccess(o);
            }

            @Override
            public void onError(Exception e) {
                onReqFailed();
            }

            @Override
            public void onComplete() {

            }

            public void onPayDataSuccess(PayData data) {
                onReqSuccess(data);
            }
        });
        return request;
    }


    /**
     * Replaces any earlier listener; one instance keeps a single listener for every payment made
     * through it.
     */
    public void setListener(PayListener listener) {
        mPayListener = listener;
    }
}
