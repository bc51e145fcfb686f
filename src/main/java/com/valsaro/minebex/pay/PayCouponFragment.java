/*
 * Shows the payment page for a coupon purchase that has no order and keeps the activity's
 * couponManager.tradeInfo in step with the server. When the view is created it requests pay info
 * with cash balance on, fills the amounts, copies the returned figures into tradeInfo and relabels
 * the pay button. The default third-party method is applied only on the first successful response.
 * The WeChat and Alipay rows switch the method locally, while the balance row and any ScrollEvent
 * send a new request. The pay button hands off to the activity's startPayment, which reads the
 * tradeInfo filled here. onCreate must run first, because it sets mActivity and the biz id and
 * type that every request needs.
 */
package com.valsaro.minebex.pay;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.pay.model.PayCouponInfoResult;
import com.valsaro.minebex.pay.presenter.PayPresenter;
import com.valsaro.minebex.pay.request.GetNoOrderPayInfoRequest;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.event.ScrollEvent;

import de.greenrobot.event.EventBus;

@PageTag("贝币红包支付页")
public class PayCouponFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Cast from getActivity() in onCreate; all trade state this page reads or writes lives on its
     * couponManager.tradeInfo.
     */
    PayCouponActivity mActivity;

    private TextView mTvTotalMoney;
    private TextView mTvPayWithBalance;
    private TextView mTvPayWithBalanceSubTilte;
    private CheckBox mCbPayWithBalance;
    private RadioButton mCbPayWithWxClient;
    private RadioButton mCbPayWithAlipayClient;
    private TextView mTvRealMoney;
    private TextView mTvPay;
    private LinearLayout mLlBalancePay;
    private LinearLayout mLlWxPay;
    private LinearLayout mLlAlipay;

    public PayPresenter mPresenter;
    /**
     * Guards the default-method choice so that later refreshes, such as a balance toggle or a
     * scroll event, keep the method the user picked.
     */
    private boolean isFirst = true;
    /**
     * Holds the server's mIsUsedCashBalance from the last successful response, not the value that
     * was requested; a balance-row click sends its negation.
     */
    private boolean useBalance = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check avoids a second registration if onCreate runs again on the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mActivity = (PayCouponActivity) getActivity();
        Bundle b = getArguments();
        if (b != null) {
            // The biz id is overwritten only when the argument is non-empty, so an id already on
            // tradeInfo survives; a missing or empty type falls back to "beidian_coupon".
            if (!TextUtils.isEmpty(b.getString("pay_biz_id")))
                mActivity.couponManager.tradeInfo.mPayBizId = getArguments().getString("pay_biz_id");
            mActivity.couponManager.tradeInfo.mPayBizType = TextUtils.isEmpty(b.getString("pay_biz_type")) ? "beidian_coupon" : b.getString("pay_biz_type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup rootViewGroup, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.fragment_pay_coupon, rootViewGroup, false);
        mTvTotalMoney = (TextView) mFragmentView.findViewById(R.id.tv_total_money);
        mTvPayWithBalance = (TextView) mFragmentView.findViewById(R.id.tv_pay_with_balance);
        mTvPayWithBalanceSubTilte = (TextView) mFragmentView.findViewById(R.id.tv_pay_with_balance_sub_tilte);
        mCbPayWithBalance = (CheckBox) mFragmentView.findViewById(R.id.cb_pay_with_balance);
        mLlBalancePay = (LinearLayout) mFragmentView.findViewById(R.id.ll_pay_with_balance);
        mLlWxPay = (LinearLayout) mFragmentView.findViewById(R.id.ll_wx_pay);
        mCbPayWithWxClient = (RadioButton) mFragmentView.findViewById(R.id.cb_pay_with_wx_client);
        mLlAlipay = (LinearLayout) mFragmentView.findViewById(R.id.ll_alipay);
        mCbPayWithAlipayClient = (RadioButton) mFragmentView.findViewById(R.id.cb_pay_with_alipay_client);
        mTvRealMoney = (TextView) mFragmentView.findViewById(R.id.tv_real_money);
        mTvPay = (TextView) mFragmentView.findViewById(R.id.tv_pay);

        mLlWxPay.setOnClickListener(this);
        mLlAlipay.setOnClickListener(this);
        mLlBalancePay.setOnClickListener(this);
        mTvPay.setOnClickListener(this);

        // Both radios stay unchecked until the first response picks a default. The checkbox is not
        // clickable, so only the row click can toggle the balance, and that goes through a server
        // round trip.
        mCbPayWithAlipayClient.setChecked(false);
        mCbPayWithWxClient.setChecked(false);
        mCbPayWithBalance.setClickable(false);


        return mFragmentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first request always asks to use the cash balance.
        requestPageInfo(true);
    }

    protected void requestPageInfo(final boolean useCashBalance) {

        GetNoOrderPayInfoRequest req = new GetNoOrderPayInfoRequest();
        req.setPayBizType(mActivity.couponManager.tradeInfo.mPayBizType);
        // Without a biz id the error dialog is shown and the method returns before
        // showLoadingDialog, so no loading dialog is left open.
        if (!TextUtils.isEmpty(mActivity.couponManager.tradeInfo.mPayBizId)) {
            req.setPayBizId(mActivity.couponManager.tradeInfo.mPayBizId);
        } else {
            mActivity.showErrorDialog("参数错误", "获取支付信息失败");
            return;
        }

        if (useCashBalance) {
            req.setUseCashBalance(1);
        } else {
            req.setUseCashBalance(0);
        }
        req.setRequestListener(new ApiRequestListener<PayCouponInfoResult>() {
            @Override
            public void onSuccess(PayCouponInfoResult result) {
                handleResult(result);
            }

            @Override
            public void onComplete() {
                // Dismisses the loading dialog that is shown just before the request is queued.
                PayCouponFragment.this.dismissLoadingDialog();
            }

            public void handleResult(PayCouponInfoResult result) {
                if (result != null) {
                    if (result.success && result.data != null) {
                        mTvTotalMoney.setText(BdUtils.appendPrice("", result.data.mTotalPayment));

                        mTvPayWithBalance.setText("余额抵扣" + BdUtils.buildYuanSpan(result.data.mCashBalance));
                        mTvPayWithBalanceSubTilte.setText("可用余额" + BdUtils.buildYuanSpan(result.data.mTotalBalance));

                        mTvRealMoney.setText(BdUtils.appendPrice("", result.data.mRealPayment) + "元");
                        // These tradeInfo values are what changeBtnText and the activity's payment
                        // start read.
                        mActivity.couponManager.tradeInfo.mTimestamp = result.data.ts;
                        mActivity.couponManager.tradeInfo.mCashBalanceCost = result.data.mCashBalance;
                        mActivity.couponManager.tradeInfo.mPaySubtype = result.data.mPaySubtype;
                        mActivity.couponManager.tradeInfo.mRealPayment = result.data.mRealPayment;
                        // Only the value 1 counts as having a pay password; any other value is
                        // false.
                        mActivity.couponManager.tradeInfo.mHasPayPassword = result.data.mHasPwd == 1 ? true : false;

                        // Rows are only set visible here and never hidden by this code. An empty
                        // or null method list leaves their visibility unchanged.
                        if (result.data.mPayMethods != null && !result.data.mPayMethods.isEmpty()) {
                            for (String payMethod : result.data.mPayMethods) {
                                if (TextUtils.equals(payMethod, "alipay")) {
                                    mLlAlipay.setVisibility(View.VISIBLE);
                                }
                                if (TextUtils.equals(payMethod, "weixin")) {
                                    mLlWxPay.setVisibility(View.VISIBLE);
                                }
                            }
                        }

                        // The checkbox follows the server's answer, not the flag that was sent.
                        useBalance = result.data.mIsUsedCashBalance == 1;
                        if (useBalance) {
                            mCbPayWithBalance.setChecked(true);
                        } else {
                            mCbPayWithBalance.setChecked(false);
                        }

                        if (isFirst) {
                            // Any default other than "alipay", including null, selects WeChat.
                            // Alipay is stored as type 2 and WeChat as type 3.
                            if (TextUtils.equals(result.data.mDefaultPayMethod, "alipay")) {
                                mCbPayWithAlipayClient.setChecked(true);
                                mCbPayWithWxClient.setChecked(false);
                                mActivity.couponManager.tradeInfo.mThridPayType = 2;
                            } else {
                                mCbPayWithAlipayClient.setChecked(false);
                                mCbPayWithWxClient.setChecked(true);
                                mActivity.couponManager.tradeInfo.mThridPayType = 3;
                            }
                            isFirst = false;
                        }
                        // Must run after mThridPayType and the amounts are set, because the label
                        // depends on them.
                        changeBtnText();
                    } else {
                        com.dovar.dtoast.DToast.showToast(mActivity, result.message);
                    }
                } else {
                    mActivity.showErrorDialog("请求错误", "获取支付信息失败");
                }
            }

            @Override
            public void onError(Exception e) {
                mActivity.showErrorDialog("请求错误", "获取支付信息失败");
            }
        });
        showLoadingDialog();
        addRequestToQueue(req);
    }

    private void changeBtnText() {
        // A positive mRealPayment means a remainder goes to a third party: type 3 is labelled
        // WeChat and any other value Alipay. Otherwise the balance covers everything. For example,
        // mRealPayment 0 with mCashBalanceCost 500 gives the balance label built from 500 via
        // formatPrice(…, 100).
        if (mActivity.couponManager.tradeInfo.mRealPayment > 0) {
            if (mActivity.couponManager.tradeInfo.mThridPayType == 3) {
                mTvPay.setText("微信支付" + DisplayUtils.formatPrice(mActivity.couponManager.tradeInfo.mRealPayment, 100) + "元");
            } else {
                mTvPay.setText("支付宝支付" + DisplayUtils.formatPrice(mActivity.couponManager.tradeInfo.mRealPayment, 100) + "元");
            }
        } else {
            mTvPay.setText("余额支付" + DisplayUtils.formatPrice(mActivity.couponManager.tradeInfo.mCashBalanceCost, 100) + "元");
        }
    }

    /**
     * By greenrobot EventBus convention this is delivered on the main thread. It re-fetches using
     * the last server-confirmed balance choice.
     */
    public void onEventMainThread(ScrollEvent event) {
        requestPageInfo(this.useBalance);
    }

    @Override
    public void onDestroy() {
        // Mirrors the guarded registration in onCreate.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // The method rows change only local state and the label; no request is sent.
        if (i == R.id.ll_wx_pay) {
            mCbPayWithAlipayClient.setChecked(false);
            mCbPayWithWxClient.setChecked(true);
            mActivity.couponManager.tradeInfo.mThridPayType = 3;
            changeBtnText();

        } else if (i == R.id.ll_alipay) {
            mCbPayWithAlipayClient.setChecked(true);
            mCbPayWithWxClient.setChecked(false);
            mActivity.couponManager.tradeInfo.mThridPayType = 2;
            changeBtnText();

        } else if (i == R.id.ll_pay_with_balance) {
            // Toggles the balance by asking for the opposite of the last server state. The
            // checkbox changes only when the response arrives.
            requestPageInfo(!this.useBalance);

        } else if (i == R.id.tv_pay) {
            // The biz id is checked again so that startPayment never runs without one.
            if (!TextUtils.isEmpty(mActivity.couponManager.tradeInfo.mPayBizId)) {
                mActivity.startPayment();
            } else {
                mActivity.showErrorDialog("参数错误", "获取支付信息失败");
            }
        }
    }
}
