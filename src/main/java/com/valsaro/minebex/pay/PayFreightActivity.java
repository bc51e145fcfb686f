/*
 * Runs the pickup-freight payment screen. It shows PaymentFreightFragment with the intent extras
 * and owns the TradeCouponManager whose tradeInfo that fragment fills in, then reacts to trade
 * results through tradeListener. startPayment picks one of three paths: pay at once when no cash
 * balance is spent, verify the balance password first, or open the password-setup page. The extras
 * are saved in onSaveInstanceState and put back into the intent on recreation, so the fragment
 * gets the same arguments again. Back presses open a confirm dialog instead of closing, and
 * analytics events record when that dialog is shown and which button is tapped.
 */
package com.valsaro.minebex.pay;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.dialog.MessageDialog;
import com.dovar.dtoast.DToast;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.event.CommonEvents;
import com.valsaro.minebex.pay.dialog.BalancePasswordDialog;
import com.valsaro.minebex.pay.dialog.FreightPayDialogs;
import com.valsaro.minebex.pay.manager.TradeCouponManager;
import com.valsaro.minebex.pay.request.TradePayPswdVerifyRequest;
import com.valsaro.minebex.trade.pay.PayModelWrapper;
import com.valsaro.minebex.utils.FragmentSwitcher;
import com.valsaro.beishop.bdbase.BdBaseActivity;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 上门取件 -> 支付运费
 */
@Router(bundleName = "Core", value = {"bd/trade/logistics_pay"}, isPublic = false, login = true)
@PageTag("运费支付")
public class PayFreightActivity extends BdBaseActivity {

    public FragmentSwitcher fragmentNavigator;

    // Public and final so the fragment can write tradeInfo fields directly before startPayment
    // reads them; released in onDestroy.
    public final TradeCouponManager couponManager = new TradeCouponManager();

    // Bundle key for the saved intent extras, written in onSaveInstanceState and read back in
    // onCreate.
    public static final String PAY_FREIGHT_DATA_KEY = "pay_freight_data";

    private FreightPayDialogs freightDialogs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_attach);
        setCenterTitle(getResources().getString(R.string.title_pay_freight));
        fragmentNavigator = new FragmentSwitcher(this);
        Bundle extras = getIntent().getExtras();
        // On recreation the saved bundle replaces the extras and is copied back into the intent,
        // so the next onSaveInstanceState saves the same data again.
        if (savedInstanceState != null) {
            extras = savedInstanceState.getBundle(PAY_FREIGHT_DATA_KEY);
            getIntent().putExtras(extras);
        }
        freightDialogs = new FreightPayDialogs(this, couponManager);
        // The listener is set before the fragment is shown, so every trade result from this
        // manager reaches tradeListener.
        couponManager.setTradeListener(tradeListener);
        fragmentNavigator.showFragment(PaymentFreightFragment.class.getName(), extras);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBundle(PAY_FREIGHT_DATA_KEY, getIntent().getExtras());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any loading dialog, such as the one shown after password verification, is closed
        // whenever the activity pauses.
        dismissLoadingDialog();
    }

    @Override
    protected void onDestroy() {
        if (couponManager != null) {
            couponManager.release();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back never finishes directly; only the cancel-pay button in the detainment dialog calls
        // finish.
        new DetainmentDialog().showDialog();
    }

    public void startPayment() {
        // A cost of 0 means no balance is deducted, so payment starts without a password check and
        // without showing a loading dialog here.
        if (couponManager.tradeInfo.mCashBalanceCost == 0) {
            couponManager.startPay(this);
        } else {
            if (couponManager.tradeInfo.mHasPayPassword) {
                // 显示输入余额支付密码dialog
                BalancePasswordDialog dialog = new BalancePasswordDialog(this, couponManager.tradeInfo.mMemberTel, new BalancePasswordDialog.OnBalancePasswordClickListener() {

                    @Override
                    public void onVerifySuccess(TradePayPswdVerifyRequest.PswdVerifyResult result, boolean isSetPwd, int status) {
                        if (result.success) {
                            // The token goes into tradeInfo before startPay so it is present when
                            // the payment is submitted.
                            couponManager.tradeInfo.mPswdToken = result.token;
                            // 继续提交支付
                            showLoadingDialog(getString(R.string.pay_trade), true);
                            couponManager.startPay(PayFreightActivity.this);
                        } else {
                            DToast.showToast(PayFreightActivity.this, "支付密码错误");
                        }
                    }

                    @Override
                    public void onVerifyError(Exception e) {
                        DToast.showToast(PayFreightActivity.this, getString(R.string.error_unknown));
                    }

                    @Override
                    public void onVerifyComplete() {
                    }
                });
                dialog.show();
            } else {
                // 跳转到设置支付密码页面
                String suffix;
                // The phone number is added as a tel query parameter only when it is non-empty.
                if (!TextUtils.isEmpty(couponManager.tradeInfo.mMemberTel)) {
                    suffix = "beidian://bd/shop/withdraw_setPayPassword?tel=" + couponManager.tradeInfo.mMemberTel;
                } else {
                    suffix = "beidian://bd/shop/withdraw_setPayPassword";
                }
                HBRouter.open(AppGlobals.context, suffix);
            }
        }
    }

    // Routes results by model.index; only indexes 3 and 4 are handled, and any other index is
    // ignored.
    private TradeCouponManager.TradeListener tradeListener = new TradeCouponManager.TradeListener() {
        @Override
        public void onTradeResult(PayModelWrapper model) {
            switch (model.index) {
                case 3: {
                    dismissLoadingDialog();
                    // On status 0 the flow continues in freightDialogs; on any other status a
                    // toast appears only if the server sent a non-empty message.
                    if (model.status == 0)
                        freightDialogs.onPayRequested();
                    else {
                        if (!TextUtils.isEmpty(model.message))
                            DToast.showToast(PayFreightActivity.this, model.message);
                    }
                }
                break;
                case 4: {
                    if (model.status == 0) {
                        // On success the activity finishes and then posts PaySuccessEvent for
                        // other subscribers; a failure is handed to freightDialogs instead.
                        finish();
                        EventBus.getDefault().post(new CommonEvents.PaySuccessEvent());
                    } else {
                        freightDialogs.onPayFailed();
                    }
                }
                break;
            }
        }
    };

    /**
     * 显示消息dialog
     */
    public void showMessageDialog(String title, String msg) {
        // Not cancelable, so the dialog can only be closed with the positive button.
        android.app.AlertDialog.Builder builder = new MessageDialog.Builder(this)
                .setTitle(title)
                .setCancelable(false)
                .setMessage(msg)
                .setPositiveButton("确定", (dialog, which) -> onDialogConfirm(dialog, which));
        builder.create().show();
    }

    private static void onDialogConfirm(DialogInterface dialog, int which) {
    }

    private void trackDetainmentShown() {
        Map<String, Object> eventParams = new HashMap<>();
        eventParams.put("e_name", "上门取件支付页面退出弹窗");
        EventTracker.getInstance().trackEvent("float_start", eventParams);
    }

    private void trackDetainmentClick(String action) {
        Map<String, Object> eventParams = new HashMap<>();
        eventParams.put("e_name", "上门取件支付页面退出弹窗点击");
        eventParams.put("action", action);
        EventTracker.getInstance().trackEvent("event_click", eventParams);
    }

    // A new instance is built on each back press, so each press inflates a fresh view and dialog.
    private class DetainmentDialog implements View.OnClickListener {

        private Dialog dialog;

        DetainmentDialog() {
            createDialog();
        }

        // 创建dialog
        private void createDialog() {
            View detainmentDialog = LayoutInflater.from(mContext).inflate(R.layout.layout_pay_freight_detainment_dialog, null);
            detainmentDialog.findViewById(R.id.iv_close).setOnClickListener(this);
            detainmentDialog.findViewById(R.id.tv_cancel_pay).setOnClickListener(this);
            detainmentDialog.findViewById(R.id.tv_cancel_dialog).setOnClickListener(this);
            dialog = new Dialog(mContext, R.style.dialog_dim);
            dialog.setContentView(detainmentDialog);
        }

        // 关闭dialog
        private void dismissDialog() {
            if (dialog != null) {
                dialog.dismiss();
            }
        }

        // 打开dialog
        private void showDialog() {
            if (dialog != null) {
                dialog.show();
                trackDetainmentShown();
            }
        }

        @Override
        public void onClick(View v) {
            int vid = v.getId();
            // The close icon and the keep-dialog button both count as an accidental tap and only
            // dismiss; the cancel-pay button also finishes the activity.
            if (vid == R.id.iv_close || vid == R.id.tv_cancel_dialog) {
                trackDetainmentClick("不小心点错了");
                dismissDialog();
            } else if (vid == R.id.tv_cancel_pay) {
                trackDetainmentClick("确认取消");
                dismissDialog();
                finish();
            }
        }
    }
}
