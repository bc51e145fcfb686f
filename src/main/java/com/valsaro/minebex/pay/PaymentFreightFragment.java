/*
 * Shows the freight payment page and fills the host activity's shared tradeInfo. onCreate copies
 * the biz id and type from the "pay_info" argument, so the first request in onViewCreated has an
 * id to send. Each server reply sets the balance labels, the checkbox and the tradeInfo fields
 * that the activity's startPayment reads later. The user picks the third-party method locally,
 * toggles the balance through a new request, and the pay button hands off to the activity.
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

import com.dovar.dtoast.DToast;
import com.valsaro.minebex.aftersale.model.ShipmentPayModel;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.pay.model.PayCouponInfoResult;
import com.valsaro.minebex.pay.request.GetNoOrderPayInfoRequest;
import com.valsaro.minebex.pay.view.PayItemLabelsView;
import com.valsaro.beishop.bdbase.BdUtils;

import java.util.HashMap;
import java.util.Map;

@PageTag("上门取件运费支付")
public class PaymentFreightFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set by casting the host in onCreate, so this fragment only works inside PayFreightActivity;
     * any other host throws ClassCastException.
     */
    private PayFreightActivity mActivity;

    private LinearLayout llTopContainer;

    private RadioButton mCbPayWithWxClient;
    private RadioButton mCbPayWithAlipayClient;

    private TextView tvPayWithBalance;
    private TextView tvPayWithBalanceSubTitle;
    private CheckBox mCbPayWithBalance;

    /**
     * Read from the "pay_info" argument; if it is null, tradeInfo keeps no biz id and every
     * request shows the parameter error dialog.
     */
    private ShipmentPayModel shipmentPayInfo;

    /**
     * Mirrors the server's mIsUsedCashBalance after each reply; a tap on the balance row requests
     * the opposite of this value.
     */
    private boolean useBalance = true;

    /**
     * Cash deduction from the latest reply, reported as used_amount when the balance row is
     * tapped.
     */
    private int mCashBalance;
    /**
     * Lets the server's default pay method apply only on the first successful reply, so later
     * replies from balance toggles keep the user's choice.
     */
    private boolean isFirst = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (PayFreightActivity) getActivity();
        Bundle arg = getArguments();
        if (arg != null) {
            shipmentPayInfo = (ShipmentPayModel) arg.getSerializable("pay_info");
        }
        if (shipmentPayInfo != null && mActivity != null) {
            mActivity.couponManager.tradeInfo.mPayBizId = shipmentPayInfo.mPayBizId;
            mActivity.couponManager.tradeInfo.mPayBizType = shipmentPayInfo.mPayBizType;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.fragment_pay_freight, container, false);
        llTopContainer = (LinearLayout) findViewById(R.id.ll_top_container);
        mCbPayWithWxClient = (RadioButton) findViewById(R.id.cb_pay_with_wx_client);
        mCbPayWithAlipayClient = (RadioButton) findViewById(R.id.cb_pay_with_alipay_client);
        tvPayWithBalance = (TextView) findViewById(R.id.tv_pay_with_balance);
        tvPayWithBalanceSubTitle = (TextView) findViewById(R.id.tv_pay_with_balance_sub_tilte);
        mCbPayWithBalance = (CheckBox) findViewById(R.id.cb_pay_with_balance);

        // Rows and radio buttons both route to onClick, so either tap updates both checks and
        // mThridPayType together.
        findViewById(R.id.ll_wx_pay).setOnClickListener(this);
        findViewById(R.id.ll_alipay).setOnClickListener(this);
        findViewById(R.id.btn_pay_order).setOnClickListener(this);
        findViewById(R.id.ll_pay_with_balance).setOnClickListener(this);

        mCbPayWithAlipayClient.setOnClickListener(this);
        mCbPayWithWxClient.setOnClickListener(this);
        return mFragmentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first request asks to use the balance; the reply decides the checkbox state.
        requestPageInfo(true);
        updateShipmentInfoView(shipmentPayInfo);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Example: tapping the wx row unchecks alipay, checks wx and sets mThridPayType to 3; the
        // alipay branch sets 2.
        if (id == R.id.ll_wx_pay || id == R.id.cb_pay_with_wx_client) {
            mCbPayWithAlipayClient.setChecked(false);
            mCbPayWithWxClient.setChecked(true);
            mActivity.couponManager.tradeInfo.mThridPayType = 3;
            analysePayMethod("微信");
        } else if (id == R.id.ll_alipay || id == R.id.cb_pay_with_alipay_client) {
            mCbPayWithAlipayClient.setChecked(true);
            mCbPayWithWxClient.setChecked(false);
            mActivity.couponManager.tradeInfo.mThridPayType = 2;
            analysePayMethod("支付宝");
        } else if (id == R.id.ll_pay_with_balance) {
            // The checkbox is not flipped here. If useBalance is true, the request sends
            // useCashBalance 0, and the reply's mIsUsedCashBalance then sets useBalance and the
            // checkbox. Analytics uses mCashBalance from the previous reply.
            requestPageInfo(!useBalance);
            analysePayBalance(!useBalance, mCashBalance);
        } else if (id == R.id.btn_pay_order) {
            payOrder();
        }
    }

    protected void requestPageInfo(boolean isUseBalance) {
        GetNoOrderPayInfoRequest request = new GetNoOrderPayInfoRequest();
        request.setPayBizType(mActivity.couponManager.tradeInfo.mPayBizType);
        // With an empty biz id no request is sent and no loading dialog appears; only the
        // parameter error dialog is shown.
        if (!TextUtils.isEmpty(mActivity.couponManager.tradeInfo.mPayBizId)) {
            request.setPayBizId(mActivity.couponManager.tradeInfo.mPayBizId);
            if (isUseBalance) {
                request.setUseCashBalance(1);
            } else {
                request.setUseCashBalance(0);
            }
            request.setRequestListener(new ApiRequestListener<PayCouponInfoResult>() {
                @Override
                public void onSuccess(PayCouponInfoResult result) {
                    handleResult(result);
                }

                @Override
                public void onComplete() {
                    // Closes the loading dialog that is shown just before the request is queued.
                    dismissLoadingDialog();
                }

                public void handleResult(PayCouponInfoResult result) {
                    if (result != null) {
                        if (result.success && result.data != null) {
                            // The same amount goes to mCashBalance and to
                            // tradeInfo.mCashBalanceCost; a value of 0 makes startPayment skip the
                            // password check.
                            mCashBalance = result.data.mCashBalance;
                            String mBalanceText = "余额抵扣" + BdUtils.buildYuanSpan(result.data.mCashBalance);
                            String mBalanceSubText = "可用余额" + BdUtils.buildYuanSpan(result.data.mTotalBalance);
                            tvPayWithBalance.setText(mBalanceText);
                            tvPayWithBalanceSubTitle.setText(mBalanceSubText);

                            mActivity.couponManager.tradeInfo.mTimestamp = result.data.ts;
                            mActivity.couponManager.tradeInfo.mCashBalanceCost = result.data.mCashBalance;
                            mActivity.couponManager.tradeInfo.mPaySubtype = result.data.mPaySubtype;
                            mActivity.couponManager.tradeInfo.mRealPayment = result.data.mRealPayment;
                            // Only mHasPwd equal to 1 counts as having a password; any other value
                            // sends the user to password setup on pay.
                            mActivity.couponManager.tradeInfo.mHasPayPassword = result.data.mHasPwd == 1;

                            useBalance = result.data.mIsUsedCashBalance == 1;
                            if (useBalance) {
                                mCbPayWithBalance.setChecked(true);
                            } else {
                                mCbPayWithBalance.setChecked(false);
                            }

                            if (isFirst) {
                                // Only an exact "alipay" selects alipay; any other value,
                                // including null, selects wx, because TextUtils.equals handles
                                // null.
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
                        } else {
                            // A reply with success false or no data shows the server message as a
                            // toast and leaves the fields unchanged.
                            DToast.showToast(mActivity, result.message);
                        }
                    } else {
                        mActivity.showMessageDialog("请求错误", "获取支付信息失败");
                    }
                }

                @Override
                public void onError(Exception e) {
                    mActivity.showMessageDialog("请求错误", "获取支付信息失败");
                }
            });
            showLoadingDialog();
            addRequestToQueue(request);
        } else {
            mActivity.showMessageDialog("参数错误", "获取支付信息失败");
        }
    }

    private void updateShipmentInfoView(ShipmentPayModel shipmentPayModel) {
        if (shipmentPayModel == null) {
            return;
        }
        // Cleared first so that rebuilding the list does not add rows twice.
        llTopContainer.removeAllViews();
        // Each entry in mResult gets one full-width PayItemLabelsView, which is added to the
        // container before it is filled.
        for (ShipmentPayModel.ResultBean resultBean : shipmentPayModel.mResult) {
            PayItemLabelsView view = new PayItemLabelsView(getActivity());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            llTopContainer.addView(view, lp);

            view.updateView(resultBean);
        }
    }

    private void payOrder() {
        analysePay();
        // The click is tracked before the id check, so it is recorded even when payment cannot
        // start.
        if (!TextUtils.isEmpty(mActivity.couponManager.tradeInfo.mPayBizId)) {
            mActivity.startPayment();
        } else {
            mActivity.showMessageDialog("参数错误", "获取支付信息失败");
        }
    }

    // 上门取件 - 支付页面 - 点击支付
    private void analysePay() {
        Map<String, Object> eventParams = new HashMap<>();
        eventParams.put("e_name", "上门取件支付页面点击支付");
        EventTracker.getInstance().trackEvent("event_click", eventParams);
    }

    // 上门取件 - 支付页面 - 选择余额支付
    private void analysePayBalance(boolean bool, int amount) {
        // The action text describes the requested new state: turning the balance on when bool is
        // true, off otherwise.
        String action;
        if (bool) {
            action = "打开余额支付";
        } else {
            action = "关闭余额支付";
        }
        Map<String, Object> eventParams = new HashMap<>();
        eventParams.put("e_name", "上门取件支付页面选择余额支付");
        eventParams.put("used_amount", amount);
        eventParams.put("action", action);
        EventTracker.getInstance().trackEvent("event_click", eventParams);
    }

    // 上门取件 - 支付页面 - 选择支付方式
    private void analysePayMethod(String type) {
        Map<String, Object> eventParams = new HashMap<>();
        eventParams.put("e_name", "上门取件支付页面选择支付方式");
        eventParams.put("pay_type", type);
        EventTracker.getInstance().trackEvent("event_click", eventParams);
    }
}
