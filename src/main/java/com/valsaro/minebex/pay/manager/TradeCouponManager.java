/*
 * Pays for a coupon trade from the fields of the public tradeInfo. startPay picks balance payment
 * when mRealPayment is zero and a third-party API otherwise, and both paths share payListener. A
 * pay success starts a 60-second timer that polls the coupon status about every 10 seconds. A
 * "DONE" status stops the timer, marks the trade done and reports success; if the timer runs out,
 * a timeout failure is reported instead. Every outcome reaches the single TradeListener as a
 * PayModelWrapper, and release drops the listener and the timer.
 */
package com.valsaro.minebex.pay.manager;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.netlibrary.ErrorTipException;
import com.valsaro.minebex.trade.model.PayCouponResult;
import com.valsaro.minebex.trade.pay.PayModelWrapper;
import com.valsaro.minebex.trade.pay.TradeInfo;
import com.valsaro.minebex.trade.payapi.AbstractPayApi;
import com.valsaro.minebex.trade.payapi.PayApiFactory;
import com.valsaro.minebex.trade.request.GetTradeCouponStatusRequest;
import com.valsaro.minebex.utils.LogUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class TradeCouponManager {
    public static final String RET_CODE_KEY = "ret_code";

    /**
     * Trade states kept in tradeInfo.mTradeStatus; this class sets only STATUS_DONE, and it puts
     * STATUS_FAILED into the timeout wrapper's status.
     */
    public static final int STATUS_PENDING = 0;
    public static final int STATUS_PROCESSING = 1;
    public static final int STATUS_DONE = 2;
    public static final int STATUS_FAILED = 3;

    public static final int PAY_TYPE_NONE = 0;
    public static final int PAY_TYPE_ALIPAY = 1;
    public static final int PAY_TYPE_WEIXIN = 2;
    public static final int PAY_TYPE_UNIONPAY = 3;
    public static final int PAY_TYPE_BANK = 4;
    public static final int PAY_TYPE_6 = 5;
    public static final int PAY_TYPE_7 = 6;
    public static final int PAY_TYPE_8 = 7;
    public static final int PAY_TYPE_9 = 8;
    public static final int PAY_TYPE_10 = 9;
    public static final int PAY_TYPE_11 = 10;

    /**
     * Values put in PayModelWrapper.status for listener reports.
     */
    public static final int RESULT_OK = 0;
    public static final int RESULT_ERROR = 1;
    public static final int RESULT_CANCEL = 2;
    public static final int RESULT_TIMEOUT = 3;

    public static final int CODE_INVALID = -1;
    public static final int CODE_UNKNOWN = -2;

    /**
     * The caller fills this before startPay; amounts are in hundredths of the currency unit.
     */
    public TradeInfo tradeInfo = new TradeInfo();

    /**
     * At most one timer is live, because startCountdown cancels the previous one first.
     */
    private PayTimeoutTimer payTimer;
    private TradeListener tradeListener;
    /**
     * The newest status poll; each tick finishes an unfinished earlier request before sending the
     * next.
     */
    private GetTradeCouponStatusRequest couponStatusRequest;

    private ApiRequestListener<PayCouponResult> couponStatusListener = new ApiRequestListener<PayCouponResult>() {

        // The same index-4 wrapper is reused and mutated for every DONE report.
        private PayModelWrapper<PayCouponResult> resultModel = new PayModelWrapper<>(4);

        @Override
        public void onSuccess(PayCouponResult payCouponResult) {
            handleResult(payCouponResult);
        }

        @Override
        public void onError(Exception e) {
            // A poll error is only printed; the timer keeps polling and may end in a timeout
            // report.
            e.printStackTrace();
        }

        @Override
        public void onComplete() {

        }

        // Acts only on a successful response whose data is exactly "DONE"; any other status waits
        // for the next tick.
        public void handleResult(PayCouponResult result) {
            LogUtils.i("TradeCouponManager", result.toString());
            if (result.success) {
                if (TextUtils.equals(result.data, "DONE")) {
                    // Plain cancel stops further ticks and onFinish, but the timer stays
                    // referenced until release or the next startCountdown.
                    payTimer.cancel();
                    tradeInfo.mTradeStatus = STATUS_DONE;

                    resultModel.status = RESULT_OK;
                    resultModel.data = result;

                    if (tradeListener != null) {
                        tradeListener.onTradeResult(resultModel);
                    }
                }
            }
        }
    };

    private AbstractPayApi.PayListener payListener = new AbstractPayApi.PayListener() {
        @Override
        public void onPaySuccess(String s) {
            // A pay success from the API is not yet a confirmed trade, so status polling starts
            // here. Index 3 marks pay-step reports, while index 4 marks status-poll and timeout
            // reports.
            startCountdown();

            PayModelWrapper modelWrapper = new PayModelWrapper();
            modelWrapper.index = 3;
            modelWrapper.status = RESULT_OK;

            if (tradeListener != null) {
                tradeListener.onTradeResult(modelWrapper);
            }
        }

        @Override
        public void onPayFailed(String localizedMessage) {
            PayModelWrapper modelWrapper = new PayModelWrapper();
            modelWrapper.index = 3;
            modelWrapper.status = RESULT_ERROR;
            modelWrapper.message = localizedMessage;

            if (tradeListener != null) {
                tradeListener.onTradeResult(modelWrapper);
            }
        }
    };

    public interface TradeListener {
        void onTradeResult(PayModelWrapper obj);
    }

    public void setTradeListener(TradeListener listener) {
        tradeListener = listener;
    }

    /**
     * An empty mPayBizId stops here with only a log line and no listener call.
     */
    public void startPay(Activity activity) {
        if (TextUtils.isEmpty(tradeInfo.mPayBizId)) {
            LogUtils.e("TradeCouponManager", "pay coupon failed, bizId is Empty");
            return;
        }

        // A value of exactly zero takes the balance path with total_fee "0"; any other value,
        // negative included, goes third-party.
        if (tradeInfo.mRealPayment == 0) {
            payByMinebexBalance(activity);
        } else {
            payByThirdParty(activity);
        }
    }

    private void payByThirdParty(Activity activity) {
        // Once polling has marked the trade done, a repeat third-party payment is skipped.
        if (tradeInfo.mTradeStatus == STATUS_DONE) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("is_beidian_coupon", "1");
        params.put("pay_biz_id", tradeInfo.mPayBizId);
        params.put("pay_biz_type", tradeInfo.mPayBizType);
        params.put("token", TextUtils.isEmpty(tradeInfo.mPswdToken) ? "" : tradeInfo.mPswdToken);
        // A missing token is sent as an empty string, and a missing subtype defaults to "CB".
        params.put("sub_type", TextUtils.isEmpty(tradeInfo.mPaySubtype) ? "CB" : tradeInfo.mPaySubtype);

        // Amounts are in hundredths, so 1999 becomes "19.99"; Locale.US keeps the decimal
        // separator a dot.
        params.put("total_fee", String.format(Locale.US, "%.2f", tradeInfo.mRealPayment / 100.0));
        params.put("cash_balance_cost", String.format(Locale.US, "%.2f", tradeInfo.mCashBalanceCost / 100.0));

        params.put("ts", String.valueOf(tradeInfo.mTimestamp));

        AbstractPayApi api = null;

        // Types 4 and 5 share API 4: type 4 sends bank_type "0", and type 5 sends the chosen
        // bank's type if one is set. Any unlisted type leaves api null, so nothing is paid and no
        // listener is told.
        switch (tradeInfo.mThridPayType) {
            case 2:
                api = PayApiFactory.getPayApi(2);
                params.put("pay_method", "alipay");
                params.put("source", "app");
                break;

            case 3:
                api = PayApiFactory.getPayApi(3);
                params.put("pay_method", "weixin");
                params.put("source", "app");
                break;

            case 4:
                api = PayApiFactory.getPayApi(4);
                params.put("bank_type", "0");
                break;

            case 5:
                api = PayApiFactory.getPayApi(4);
                if (tradeInfo.mBankType != null) {
                    params.put("bank_type", tradeInfo.mBankType.mBankType);
                }
                break;

            case 6:
                api = PayApiFactory.getPayApi(6);
                break;

            case 7:
                api = PayApiFactory.getPayApi(7);
                break;

            case 8:
                api = PayApiFactory.getPayApi(8);
                break;

            default:
                break;
        }

        if (api != null) {
            api.setListener(payListener);
            api.doPay(activity, params);
        }
    }

    private void payByMinebexBalance(Activity activity) {
        Map<String, String> params = new HashMap<>();

        params.put("is_beidian_coupon", "1");
        params.put("pay_biz_id", tradeInfo.mPayBizId);
        params.put("pay_biz_type", tradeInfo.mPayBizType);
        params.put("token", TextUtils.isEmpty(tradeInfo.mPswdToken) ? "" : tradeInfo.mPswdToken);

        params.put("pay_method", "minebex");
        params.put("source", "app");
        params.put("sub_type", TextUtils.isEmpty(tradeInfo.mPaySubtype) ? "CB" : tradeInfo.mPaySubtype);
        params.put("total_fee", "0");

        params.put("cash_balance_cost", String.format(Locale.US, "%.2f", tradeInfo.mCashBalanceCost / 100.0));

        params.put("ts", String.valueOf(tradeInfo.mTimestamp));

        AbstractPayApi api = null;

        // API 9 reports through the same payListener, so a balance success also starts status
        // polling.
        api = PayApiFactory.getPayApi(9);  // minebex balance
        if (api != null) {
            api.setListener(payListener);
            api.doPay(activity, params);
        }

    }

    /**
     * 60000 ms with 10000 ms ticks gives about six status polls before onFinish reports a timeout.
     */
    public void startCountdown() {
        if (payTimer != null) {
            payTimer.cancelTimer();
        }

        payTimer = new PayTimeoutTimer(60000, 10000);
        payTimer.start();
    }

    /**
     * After this no listener report is delivered, and cancelTimer also finishes any poll still
     * running.
     */
    public void release() {
        tradeListener = null;
        if (payTimer != null) {
            payTimer.cancelTimer();
            payTimer = null;
        }
    }

    private class PayTimeoutTimer extends CountDownTimer {

        public PayTimeoutTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

            // Finishing an unfinished earlier poll first means only the newest request is tracked.
            if (couponStatusRequest != null && !couponStatusRequest.isFinished) {
                couponStatusRequest.finish();
            }

            couponStatusRequest = new GetTradeCouponStatusRequest();
            couponStatusRequest.setPayBizId(tradeInfo.mPayBizId);
            couponStatusRequest.setPayBizType(tradeInfo.mPayBizType);
            couponStatusRequest.setRequestListener(couponStatusListener);
            ApiBlockChecker.sendRequest(couponStatusRequest);
        }

        @Override
        public void onFinish() {
            if (couponStatusRequest != null && !couponStatusRequest.isFinished) {
                couponStatusRequest.finish();
                couponStatusRequest = null;
            }

            // The timeout report uses index 4, status STATUS_FAILED and a fixed timeout message.
            PayModelWrapper wrapper = new PayModelWrapper(4);
            wrapper.status = STATUS_FAILED;
            wrapper.message = "支付超时";

            if (tradeListener != null) {
                tradeListener.onTradeResult(wrapper);
            }
        }

        /**
         * Unlike plain cancel, this also finishes and forgets the outstanding poll.
         */
        public void cancelTimer() {
            if (couponStatusRequest != null && !couponStatusRequest.isFinished) {
                couponStatusRequest.finish();
                couponStatusRequest = null;
            }

            cancel();
        }
    }

    /**
     * Uses the exception's own message only for an ErrorTipException with response code 503 and a
     * non-empty message; otherwise it uses defMessage.
     */
    private void setErrorMessage(Exception e, PayModelWrapper wrapper, String defMessage) {
        if ((e instanceof ErrorTipException) && ((ErrorTipException) e).mResposeCode == 503
                && !TextUtils.isEmpty(e.getMessage())) {
            wrapper.message = e.getMessage();
        } else {
            wrapper.message = defMessage;
        }
    }

}
