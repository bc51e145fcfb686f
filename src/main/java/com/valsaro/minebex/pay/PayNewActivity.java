package com.valsaro.minebex.pay;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.dialog.DialogBuilder;
import com.dovar.dtoast.DToast;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.model.CartItem;
import com.valsaro.minebex.model.ConfirmPayPop;
import com.valsaro.minebex.model.NotificationModel;
import com.valsaro.minebex.model.net.request.BeidaiPayAuthePop;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.pay.dialog.BalancePasswordDialog;
import com.valsaro.minebex.pay.manager.TradeNewManager;
import com.valsaro.minebex.pay.model.BdConfirmResult;
import com.valsaro.minebex.pay.model.TradeCreateResult;
import com.valsaro.minebex.pay.presenter.PayPresenter;
import com.valsaro.minebex.pay.request.TradePayPswdVerifyRequest;
import com.valsaro.minebex.pay.view.BeidaiDoubleAutheDialog;
import com.valsaro.minebex.trade.model.AdditionalInfo;
import com.valsaro.minebex.trade.model.PayAdditionalParams;
import com.valsaro.minebex.trade.model.PayResult;
import com.valsaro.minebex.trade.model.ProcessResult;
import com.valsaro.minebex.trade.pay.PayModelWrapper;
import com.valsaro.minebex.trade.pay.TradeInfo;
import com.valsaro.minebex.trade.term.BdPayTermSelectActivity;
import com.valsaro.minebex.trade.utils.ClosureMethod;
import com.valsaro.minebex.utils.DateUtils2;
import com.valsaro.minebex.utils.FragmentSwitcher;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.alarmmannager.push.AlarmUtils;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.bdbase.model.BdCoupon;
import com.valsaro.minebex.model.Coupon;

import java.util.ArrayList;
import java.util.List;

/**
 * 结算支付页：确认订单 -> 创建订单 -> 支付 -> 支付结果，每一步用一个 fragment 展示。
 * The fragments change tradeManager.tradeInfo and call startPayFlow; the manager's results come
 * back to onTradeResult, which fills tradeInfo and hands the page data to the shown fragment.
 */
@Router(bundleName = "Core", value = {"bb/trade/pay", "bb/trade/pay_right_now", "bb/trade/pay_success",
        "bb/trade/pay_fail", "bb/pintuan/pay_result"}, isPublic = false, login = true)
public class PayNewActivity extends BdBaseActivity implements TradeNewManager.TradeListener {

    /** 确认订单 */
    public static final int STEP_CONFIRM = 1;
    /** 订单已创建，未支付（再次支付） */
    public static final int STEP_PAY_AGAIN = 2;
    /** 支付失败 */
    public static final int STEP_PAY_ERROR = 3;
    /** 支付成功 */
    public static final int STEP_PAY_SUCCESS = 4;

    private static final int OVERSEA_STATUS_NEED_ID = 1;
    private static final int UNPAY_NOTIFICATION_ID = 1;
    private static final String ROUTER_PINTUAN_RESULT = "bb/pintuan/pay_result";
    private static final String ROUTER_PAY_SUCCESS = "bb/trade/pay_success";
    private static final String ROUTER_PAY_FAIL = "bb/trade/pay_fail";
    private static final String CONFIRM_FRAGMENT = "com.valsaro.minebex.pay.PayNewFragment";
    private static final String PAY_AGAIN_FRAGMENT = "com.valsaro.minebex.pay.PayAgainNewFragment";
    private static final String PAY_ERROR_FRAGMENT = "com.valsaro.minebex.pay.PayErrorNewFragment";
    private static final String PAY_SUCCESS_FRAGMENT = "com.valsaro.minebex.pay.PaySuccessNewFragment";
    private static final String PINTUAN_SUCCESS_FRAGMENT = "com.valsaro.minebex.pay.PinTuanCartPaySuccessFragment";

    public final TradeNewManager tradeManager = new TradeNewManager();
    public FragmentSwitcher fragmentSwitcher;
    public PayStatusHelper payStatusHelper;
    /** 最近一次确认订单的结果，第一次返回前为null */
    public BdConfirmResult confirmResult;
    /** 可用券在前、不可用券在后，传给选券页 */
    public ArrayList<BdCoupon> coupons = new ArrayList<>();
    /** 会员卡进入方式，-1 表示未传 */
    public int memberEnterType = -1;

    private int payStep;
    private int needCardStatus;
    private boolean overseaAgreementNeeded;
    private ClosureMethod closure;
    private Bundle pageArgs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_attach);
        setCenterTitle(getString(R.string.pay_trade));
        fragmentSwitcher = new FragmentSwitcher(this);
        payStatusHelper = new PayStatusHelper();
        pageArgs = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        memberEnterType = pageArgs.getInt("member_enter_type", -1);
        readTradeParams(pageArgs);
        tradeManager.setTradeListener(this);

        String router = pageArgs.getString(HBRouter.KEY_ROUTER_TARGET);
        if (TextUtils.isEmpty(tradeManager.tradeInfo.mCartIds) && !TextUtils.isEmpty(tradeManager.tradeInfo.mTradeId)) {
            // An existing order: a result route polls its pay status, otherwise it is paid again.
            if (ROUTER_PAY_SUCCESS.equals(router) || ROUTER_PINTUAN_RESULT.equals(router)) {
                showLoadingDialog();
                tradeManager.startStatusTimer();
            } else {
                switchPayStep(ROUTER_PAY_FAIL.equals(router) ? STEP_PAY_ERROR : STEP_PAY_AGAIN);
            }
        } else {
            // PayNewFragment starts the first confirm itself once it is created.
            switchPayStep(STEP_CONFIRM);
        }
    }

    /**
     * Copies the page extras (as sent by the product page, the cart and the hybrid trade actions)
     * into the trade parameters.
     */
    private void readTradeParams(Bundle extras) {
        TradeInfo info = tradeManager.tradeInfo;
        info.mCartIds = extras.getString("cart_ids");
        String nums = extras.getString("nums");
        if (!TextUtils.isEmpty(nums)) {
            info.mNums = nums;
        }
        info.mPayDirect = extras.getBoolean("pay_direct", false);
        info.mCheckAddress = extras.getBoolean("check_shipping", true);
        info.mParticipationGroupCode = extras.getString("participation_group_code");
        info.mIsFightGroup = extras.getBoolean("is_fight_group", false);
        info.mBizData = extras.getString("biz_data");
        info.mDepositOid = extras.getString("deposit_oid");
        info.mSceneSource = extras.getString("scene_source");
        info.mIsPdtDetailRedPackage = extras.getBoolean("is_red_pkg", false);
        String orderSource = extras.getString("order_source");
        if (!TextUtils.isEmpty(orderSource)) {
            info.mOrderSource = orderSource;
        }
        String tid = extras.getString("tid");
        if (!TextUtils.isEmpty(tid)) {
            info.mTradeId = tid;
        }
        tradeManager.setAddressId(extras.getInt("address_id", 0));
        String payParams = extras.getString("pay_params");
        if (!TextUtils.isEmpty(payParams)) {
            info.mPayParams = JsonUtils.fromJson(payParams, PayAdditionalParams.class);
        }
        String additional = extras.getString("additional");
        if (!TextUtils.isEmpty(additional)) {
            info.mAdditionalInfo = JsonUtils.fromJson(additional, AdditionalInfo.class);
        }
    }

    /**
     * Shows the fragment of a pay step. The pay-again and pay-error pages load their data here;
     * the success pages get the trade id, card suggestion and pay result as arguments.
     */
    public void switchPayStep(int step) {
        payStep = step;
        switch (step) {
            case STEP_CONFIRM:
                fragmentSwitcher.showFragment(CONFIRM_FRAGMENT, pageArgs);
                break;
            case STEP_PAY_AGAIN:
                fragmentSwitcher.showFragment(PAY_AGAIN_FRAGMENT, pageArgs);
                requestTrade(false);
                break;
            case STEP_PAY_ERROR:
                fragmentSwitcher.showFragment(PAY_ERROR_FRAGMENT, pageArgs);
                requestTrade(true);
                break;
            case STEP_PAY_SUCCESS:
                Bundle args = new Bundle();
                TradeInfo info = tradeManager.tradeInfo;
                try {
                    args.putInt("tid", Integer.parseInt(info.mTradeId));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                args.putParcelable("card_suggestion", info.mCardSuggestion);
                args.putParcelable("pay_result", info.mPayResult);
                String router = pageArgs.getString(HBRouter.KEY_ROUTER_TARGET);
                fragmentSwitcher.showFragment(ROUTER_PINTUAN_RESULT.equals(router)
                        ? PINTUAN_SUCCESS_FRAGMENT : PAY_SUCCESS_FRAGMENT, args);
                break;
        }
    }

    /**
     * Reloads the shown step: the confirm page asks for a new confirm, the pay-again and
     * pay-error pages process the trade again.
     */
    public void startPayFlow() {
        PayPresenter.ICallbackView view = currentCallbackView();
        if (view != null) {
            view.onReqStart();
        }
        switch (payStep) {
            case STEP_CONFIRM:
                tradeManager.requestTradeConfirm();
                break;
            case STEP_PAY_AGAIN:
                requestTrade(false);
                break;
            case STEP_PAY_ERROR:
                requestTrade(true);
                break;
        }
    }

    /**
     * 处理已创建的订单，payFail 表示上次支付失败
     */
    public void requestTrade(boolean payFail) {
        tradeManager.processTrade(payFail);
    }

    /**
     * Submits with the pay method chosen on the shown page: a new order is created (an existing
     * one only gets its pay channel updated).
     */
    public void submitWithMemberCard() {
        tradeManager.tradeInfo.mThridPayType = currentThirdPayType();
        showLoadingDialog(getString(R.string.pay_trade), true);
        if (payStep == STEP_CONFIRM) {
            tradeManager.createTrade();
        } else {
            tradeManager.updateTrade();
        }
    }

    @Override
    public void onTradeResult(PayModelWrapper result) {
        if (isFinishing()) {
            return;
        }
        switch (result.index) {
            case 10: // 确认订单
                onPageResult(result, result.data instanceof BdConfirmResult ? (BdConfirmResult) result.data : null);
                break;
            case 8: // 处理已有订单
                onPageResult(result, null);
                break;
            case 1: // 创建订单
            case 2: // 更新订单
                onCreateResult(result);
                break;
            case TradeNewManager.INDEX_THIRD_PARTY_PAY: // 第三方支付
                dismissLoadingDialog();
                if (result.status == TradeNewManager.STATE_SUCCESS) {
                    payStatusHelper.showPayingState();
                } else {
                    if (!TextUtils.isEmpty(result.message)) {
                        DToast.showToast(this, result.message);
                    }
                    switchPayStep(STEP_PAY_ERROR);
                }
                break;
            case 4: // 支付状态轮询
                dismissLoadingDialog();
                if (result.status == TradeNewManager.STATE_SUCCESS) {
                    if (payStatusHelper.statusDialog.isShowing()) {
                        payStatusHelper.statusDialog.dismiss();
                    }
                    onPaySuccess((PayResult) result.data);
                } else if (result.status == TradeNewManager.STATE_TIMEOUT) {
                    payStatusHelper.showPollingTimeout();
                }
                break;
            case 9: // 余额支付
                dismissLoadingDialog();
                if (result.status == TradeNewManager.STATE_SUCCESS) {
                    onPaySuccess((PayResult) result.data);
                } else {
                    if (!TextUtils.isEmpty(result.message)) {
                        DToast.showToast(this, result.message);
                    }
                    switchPayStep(STEP_PAY_ERROR);
                }
                break;
        }
    }

    /**
     * Confirm and process results both carry the page cells: the amounts go into tradeInfo and
     * the cells to the presenter of the shown page.
     */
    private void onPageResult(PayModelWrapper result, BdConfirmResult confirm) {
        dismissLoadingDialog();
        PayPresenter.ICallbackView view = currentCallbackView();
        if (result.status == TradeNewManager.STATE_SUCCESS) {
            if (confirm != null) {
                confirmResult = confirm;
                needCardStatus = 0;
                overseaAgreementNeeded = false;
                applyConfirmResult(confirm);
            } else if (result.data instanceof ProcessResult) {
                applyProcessResult((ProcessResult) result.data);
            }
            PayPresenter presenter = currentPresenter();
            if (presenter != null && result.payListModel != null) {
                presenter.loadData(result.payListModel);
            }
        } else {
            if (view != null) {
                view.onReqComplete();
            }
            if (!TextUtils.isEmpty(result.message)) {
                showErrorDialog("提示", result.message);
            }
        }
    }

    /**
     * 应用新的确认订单结果
     */
    private void applyConfirmResult(BdConfirmResult data) {
        coupons = new ArrayList<>();
        if (data.coupons != null) {
            // Available coupons that carry a tip get status 0, unavailable ones status 3 after them.
            for (BdCoupon coupon : data.coupons) {
                if (!TextUtils.isEmpty(coupon.tip)) {
                    coupon.status = 0;
                }
            }
            coupons.addAll(data.coupons);
        }
        if (data.na_coupons != null) {
            for (Coupon coupon : data.na_coupons) {
                coupon.status = 3;
            }
            coupons.addAll(data.na_coupons);
        }
        applyProcessResult(data);
        TradeInfo info = tradeManager.tradeInfo;
        info.mShippingFee = data.mTotalShippingFee;
        info.mPointFee = data.mPointFee;
        info.mUsePointFee = data.mUsedPointFee;
        info.mPointDiscount = data.mPointDiscount;
        info.mPointDiscountText = data.mPointDiscountText;
        info.mCouponDiscountText = data.mCouponDiscountText;
        info.mCouponId = data.mCouponId;
        info.mCouponIds = joinIds(data.mCouponBrandIds);
        info.mC2CCouponIds = joinIds(data.mCtcShopCouponIds);
    }

    private void applyProcessResult(ProcessResult data) {
        TradeInfo info = tradeManager.tradeInfo;
        info.mSign = data.sign;
        info.mTimestamp = data.timestamp;
        info.mRealPayment = data.mRealPayment;
        info.mCashBalanceCost = data.mCashBalanceCost;
        info.mPayment = data.mPayment;
        info.mTotalPayment = data.mTotalPayment;
        info.mTradeActivityInfos = data.mTradeActivityInfos;
        info.mCashBalanceText = data.mCashBalanceText;
        info.mPaySubtype = data.mPaySubtype;
        info.mHasPayPassword = data.mHasPayPassword;
        info.mUseCashBalance = data.mUsedCashBalance;
        info.mMemberTel = data.mMemberTel;
        info.mIsInviteItem = data.mIsInviteItem;
        info.mConfirmPayPop = data.mConfirmPayPop;
        info.mSelectCreditPayPop = data.mSelectCreditPayPop;
        info.mSelectDoubleCreditPayPop = data.mSelectDoubleCreditPayPop;
    }

    /**
     * Ids are joined with commas: ["a","b"] gives "a,b", null or empty gives "".
     */
    private String joinIds(List<String> ids) {
        return ids == null ? "" : TextUtils.join(",", ids);
    }

    private void onCreateResult(PayModelWrapper result) {
        TradeCreateResult data = result.data instanceof TradeCreateResult ? (TradeCreateResult) result.data : null;
        switch (result.status) {
            case TradeNewManager.STATE_SUCCESS:
                if (result.index == 1) {
                    onTradeCreated();
                }
                payCreatedTrade(data);
                break;
            case TradeNewManager.STATE_WAIT_RETRY:
                // "WAIT:n" asks to create again after n seconds.
                int seconds = 1;
                try {
                    seconds = Integer.parseInt(data.data.substring("WAIT:".length()).trim());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            tradeManager.createTrade();
                        }
                    }
                }, seconds * 1000L);
                break;
            case TradeNewManager.STATE_OVERSEA_REALNAME_AUTH:
                needCardStatus = OVERSEA_STATUS_NEED_ID;
                dismissLoadingDialog();
                showErrorDialog("提示", data != null && !TextUtils.isEmpty(data.message) ? data.message : getString(R.string.erro_oversea_unkown_cardinfo));
                break;
            case TradeNewManager.STATE_OVERSEA_REALNAME_NOTICE:
                overseaAgreementNeeded = true;
                dismissLoadingDialog();
                if (data != null && !TextUtils.isEmpty(data.message)) {
                    showErrorDialog("提示", data.message);
                }
                break;
            default:
                dismissLoadingDialog();
                String message = !TextUtils.isEmpty(result.message) ? result.message
                        : data != null ? data.message : null;
                if (!TextUtils.isEmpty(message)) {
                    showErrorDialog("提示", message);
                }
                if (result.status == TradeNewManager.STATE_SHIPPING_DENY || result.status == TradeNewManager.STATE_OVERSEA_PRICE_DENY) {
                    // The address or price was refused: confirm again so the page shows why.
                    startPayFlow();
                }
                break;
        }
    }

    private void onTradeCreated() {
        // This creation time is the base for the expiry sent with the payment.
        tradeManager.tradeInfo.mCreateTimeStamp = DateUtils2.getServerTime(0L);
        // Reminds about an unpaid order after 20 minutes, once.
        if (!AlarmUtils.hasUnpaidAlarm(UNPAY_NOTIFICATION_ID)) {
            AlarmUtils.setNotificationAlarm(UNPAY_NOTIFICATION_ID, NotificationModel.buildUnpayNotification(), 1200000L);
        }
    }

    /**
     * Installment pay goes through the term page; a balance that needs the pay password asks for
     * it first; anything else is paid at once.
     */
    private void payCreatedTrade(TradeCreateResult data) {
        final TradeInfo info = tradeManager.tradeInfo;
        if (info.mThridPayType == TradeNewManager.PAY_BDPAY_CODE) {
            dismissLoadingDialog();
            BdPayTermSelectActivity.setPayActivity(this);
            Intent intent = new Intent(this, BdPayTermSelectActivity.class);
            intent.putExtra("amount", info.mRealPayment);
            intent.putExtra("term_num", info.mTermNum);
            startActivity(intent);
            return;
        }
        TradeCreateResult.VerifyBalanceData verify = data != null ? data.mVerifyBalanceData : null;
        if (info.mCashBalanceCost > 0 && verify != null && verify.mType == 1) {
            dismissLoadingDialog();
            if (verify.mLevel == 1) {
                BalancePasswordDialog dialog = new BalancePasswordDialog(this, info.mMemberTel, verify,
                        new BalancePasswordDialog.OnBalancePasswordClickListener() {
                            @Override
                            public void onVerifyComplete() {
                            }

                            @Override
                            public void onVerifySuccess(TradePayPswdVerifyRequest.PswdVerifyResult result, boolean isDirectPay, int directPayChecked) {
                                if (result.success) {
                                    info.mPswdToken = result.token;
                                    showLoadingDialog(getString(R.string.pay_trade), true);
                                    tradeManager.payTrade(PayNewActivity.this);
                                } else {
                                    DToast.showToast(PayNewActivity.this, "支付密码错误");
                                    switchPayStep(STEP_PAY_AGAIN);
                                }
                            }

                            @Override
                            public void onVerifyError(Exception e) {
                                DToast.showToast(PayNewActivity.this, getString(R.string.error_unknown));
                                switchPayStep(STEP_PAY_AGAIN);
                            }
                        });
                dialog.setTurnOnPayDirectlyVisible(false);
                dialog.show();
            } else {
                // No pay password yet: the user sets one, the order waits on the pay-again page.
                switchPayStep(STEP_PAY_AGAIN);
                HBRouter.open(this, !TextUtils.isEmpty(info.mMemberTel)
                        ? "beidian://bd/shop/withdraw_setPayPassword?tel=" + info.mMemberTel
                        : "beidian://bd/shop/withdraw_setPayPassword");
            }
            return;
        }
        tradeManager.payTrade(this);
    }

    private void onPaySuccess(PayResult payResult) {
        tradeManager.tradeInfo.mPayResult = payResult;
        AlarmUtils.cancelUnpaidAlarm(UNPAY_NOTIFICATION_ID);
        switchPayStep(STEP_PAY_SUCCESS);
    }

    private Fragment currentFragment() {
        return fragmentSwitcher == null ? null : fragmentSwitcher.findFragment(fragmentSwitcher.getCurrentIndex());
    }

    private PayPresenter.ICallbackView currentCallbackView() {
        Fragment fragment = currentFragment();
        return fragment instanceof PayPresenter.ICallbackView ? (PayPresenter.ICallbackView) fragment : null;
    }

    private PayPresenter currentPresenter() {
        Fragment fragment = currentFragment();
        return fragment instanceof PayStepPage ? ((PayStepPage) fragment).getPresenter() : null;
    }

    private int currentThirdPayType() {
        Fragment fragment = currentFragment();
        return fragment instanceof PayStepPage ? ((PayStepPage) fragment).getThridPayType() : tradeManager.tradeInfo.mThridPayType;
    }

    public ArrayList<CartItem> getCartItems() {
        if (confirmResult == null || confirmResult.cart_items == null) {
            return null;
        }
        return new ArrayList<>(confirmResult.cart_items);
    }

    public ArrayList<BdCoupon> getCoupons() {
        return coupons;
    }

    /**
     * A null coupon means "use no coupon".
     */
    public void setCouponId(Coupon coupon) {
        tradeManager.tradeInfo.mCouponId = coupon != null ? coupon.serial_number : null;
    }

    public int getNeedCardStatus() {
        return needCardStatus;
    }

    public boolean isOverseaAgreementNeeded() {
        return overseaAgreementNeeded;
    }

    /**
     * True until the pay result page is shown.
     */
    public boolean isNotShowingResult() {
        return payStep != STEP_PAY_SUCCESS;
    }

    /**
     * Registers the closure that removes an overlay (the member card page); back closes it first.
     */
    public void setClosure(ClosureMethod closure) {
        this.closure = closure;
    }

    public void addRequest(BaseApiRequest request) {
        addRequestToQueue(request);
    }

    public void showErrorDialog(String title, String message) {
        if (isFinishing()) {
            return;
        }
        new DialogBuilder.Builder(this).setTitle(title).setMessage(message)
                .setPositiveButton("确定", null).show();
    }

    /**
     * Checks the credit-pay popups before credit pay can be chosen: an authentication popup is
     * shown and blocks the choice. Returns true when nothing blocks.
     */
    public boolean showPayPop(BeidaiPayAuthePop doubleCreditPop, ConfirmPayPop creditPop) {
        if (doubleCreditPop != null) {
            new BeidaiDoubleAutheDialog(this, doubleCreditPop).show();
            return false;
        }
        return true;
    }

    /**
     * As showPayPop for a chosen credit pay, then asks the user to confirm credit pay before
     * submitting; the confirm button submits. Returns true when the caller may submit now.
     */
    public boolean showPayPopWithConfirm(BeidaiPayAuthePop doubleCreditPop, ConfirmPayPop creditPop, ConfirmPayPop confirmPop) {
        if (currentThirdPayType() != TradeNewManager.PAY_BDPAY_CODE) {
            return true;
        }
        if (!showPayPop(doubleCreditPop, creditPop)) {
            return false;
        }
        if (confirmPop != null) {
            new DialogBuilder.Builder(this).setTitle("提示").setMessage("确认使用贝贷分期支付吗？")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定", (dialog, which) -> submitWithMemberCard()).show();
            return false;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        if (closure != null) {
            Object[] removed = closure.invoke();
            closure = null;
            if (removed != null && removed.length > 0 && Boolean.TRUE.equals(removed[0])) {
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        tradeManager.cancelRequests();
        payStatusHelper.dismiss();
        BdPayTermSelectActivity.setPayActivity(null);
        super.onDestroy();
    }

    /**
     * The "paying" dialog shown while the pay status is polled, and the timeout notice after it.
     */
    public class PayStatusHelper {
        public final Dialog statusDialog;
        private final TextView statusText;

        PayStatusHelper() {
            statusDialog = new Dialog(PayNewActivity.this, R.style.dialog_dim);
            statusText = new TextView(PayNewActivity.this);
            statusText.setGravity(Gravity.CENTER);
            int padding = (int) (24 * getResources().getDisplayMetrics().density);
            statusText.setPadding(padding, padding, padding, padding);
            statusText.setBackgroundColor(0xFFFFFFFF);
            statusDialog.setContentView(statusText);
            statusDialog.setCancelable(false);
        }

        /** 进入支付中的状态 */
        public void showPayingState() {
            statusText.setText("正在确认支付结果...");
            if (!isFinishing() && !statusDialog.isShowing()) {
                statusDialog.show();
            }
        }

        /** 轮询时间已到，仍未拿到结果：让用户去订单里查看，页面回到待支付 */
        public void showPollingTimeout() {
            dismiss();
            if (isFinishing()) {
                return;
            }
            new DialogBuilder.Builder(PayNewActivity.this).setTitle("提示")
                    .setMessage("暂未查询到支付结果，请稍后在订单列表中查看")
                    .setPositiveButton("确定", (dialog, which) -> switchPayStep(STEP_PAY_AGAIN)).show();
        }

        void dismiss() {
            if (statusDialog.isShowing()) {
                statusDialog.dismiss();
            }
        }
    }
}
