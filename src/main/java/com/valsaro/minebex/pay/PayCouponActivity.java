/*
 * Hosts the coupon payment screen and shows PayCouponFragment through a FragmentSwitcher, passing
 * the intent extras as its arguments. Payment work lives in a TradeCouponManager. startPayment
 * chooses one of three paths: pay directly, check the password first to obtain a token, or send
 * the user to set a password. The manager's results come back to tradeListener, which drives the
 * FreightPayDialogs state. Once a status query succeeds, the listener opens the returned route and
 * closes this page. Intent extras are saved across recreation so the fragment is rebuilt from the
 * same data.
 */
package com.valsaro.minebex.pay;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.dialog.CommonDialog;
import com.dovar.dtoast.DToast;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.pay.dialog.BalancePasswordDialog;
import com.valsaro.minebex.pay.dialog.FreightPayDialogs;
import com.valsaro.minebex.pay.manager.TradeCouponManager;
import com.valsaro.minebex.pay.request.TradePayPswdVerifyRequest;
import com.valsaro.minebex.trade.model.PayCouponResult;
import com.valsaro.minebex.trade.pay.PayModelWrapper;
import com.valsaro.minebex.utils.ActivityStack;
import com.valsaro.minebex.utils.FragmentSwitcher;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.bdbase.RouterUtils;

import java.util.List;

@Router(value = {"bd/trade/pay_coupon"}, login = true, bundleName = "Core",isPublic = false)
public class PayCouponActivity extends BdBaseActivity {

    // Key under which the intent extras are saved and restored when the activity is recreated.
    public static final String KEY_PAY_DATA = "pay_data";
    public final TradeCouponManager couponManager = new TradeCouponManager();
    public FragmentSwitcher fragmentLauncher;
    private FreightPayDialogs payDialog;
    private boolean closeEnvelope = false; //是否点击关闭红包

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_attach);
        setCenterTitle("支付");

        fragmentLauncher = new FragmentSwitcher(this);

        Bundle data = getIntent().getExtras();
        if (data != null) {
            // Only the exact string "1" turns it on. Any other non-empty value turns it off, and a
            // missing value leaves it false.
            if (!TextUtils.isEmpty(data.getString("close_envelope"))) {
                closeEnvelope = TextUtils.equals(data.getString("close_envelope"), "1");
            }
        }
        // After recreation the saved extras replace the data and are written back into the intent.
        // That way onSaveInstanceState saves them again and the fragment receives the same bundle.
        if (savedInstanceState != null) {
            data = savedInstanceState.getBundle(KEY_PAY_DATA);
            getIntent().putExtras(data);
        }
        // The dialog is created before the listener is installed, because tradeListener's
        // callbacks use it.
        payDialog = new FreightPayDialogs(this, couponManager);
        couponManager.setTradeListener(tradeListener);
        openPayFragment(data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBundle(KEY_PAY_DATA,getIntent().getExtras());
    }

    private void finishOrGoHome() {
        // Compares the activity at stack position 2 by simple class name, so renaming that class
        // changes the outcome. Only when it is HomeActivity does this page just finish; otherwise
        // the work is handed to ActivityStack.finishTop(2, false).
        Activity activity = ActivityStack.getActivityAt(2);
        if (activity != null && activity.getClass().getSimpleName().equals("HomeActivity")) {
            finish();
            return;
        }
        ActivityStack.finishTop(2, false);
    }

    public void openPayFragment(Bundle bundle) {
        fragmentLauncher.showFragment(PayCouponFragment.class.getName(), bundle);
    }

    private TradeCouponManager.TradeListener tradeListener = new TradeCouponManager.TradeListener() {
        @Override
        public void onTradeResult(PayModelWrapper wrapper) {
            // Only indexes 3 and 4 are handled; any other result is ignored.
            switch (wrapper.index) {
                case 3: {
                    // Index 3 ends the loading dialog shown before startPay. Status 0 means
                    // success; any other status shows the message when there is one.
                    dismissLoadingDialog();
                    if (wrapper.status == 0) {
                        LogUtils.d("PayCouponActivity", "beidian coupon pay success, " + couponManager.tradeInfo.mPayBizId);
                        payDialog.onPaySuccess();
                    } else {
                        if (!TextUtils.isEmpty(wrapper.message)) {
                            DToast.showToast(PayCouponActivity.this, wrapper.message);
                        }
                    }
                    break;
                }
                case 4: {
                    // On status 0 the dialog is closed if still showing, a route is opened when
                    // available, and the activity leaves; any other status is passed to the dialog
                    // as a failed query.
                    if (wrapper.status == 0) {
                        LogUtils.d("PayCouponActivity", "trade status done, " + couponManager.tradeInfo.mPayBizId);
                        if (payDialog.dialog.isShowing()) {
                            payDialog.dialog.dismiss();
                        }
                        // instanceof is also false for null, so missing result data opens no
                        // route.
                        if (wrapper.data != null && wrapper.data instanceof PayCouponResult) {
                            PayCouponResult data = (PayCouponResult) wrapper.data;
                            RouterUtils.tryOpenRoute(PayCouponActivity.this, data.target);
                        }
                        // With closeEnvelope set, the activity goes through finishOrGoHome instead
                        // of simply finishing.
                        if (closeEnvelope) {
                            finishOrGoHome();
                        } else {
                            finish();
                        }
                    } else {
                        payDialog.onStatusQueryFailed();
                    }
                    break;
                }
            }
        }
    };

    public void startPayment() {
        //使用余额支付时需校验支付密码，未设置密码则跳转设置
        if (couponManager.tradeInfo.mCashBalanceCost != 0) {
            if (couponManager.tradeInfo.mHasPayPassword) {
                // 输入支付密码对话框
                new BalancePasswordDialog(this, couponManager.tradeInfo.mMemberTel, new BalancePasswordDialog.OnBalancePasswordClickListener() {

                    @Override
                    public void onVerifyError(Exception ex) {
                        DToast.showToast(PayCouponActivity.this, getString(R.string.error_unknown));
                    }

                    @Override
                    public void onVerifyComplete() {
                    }

                    @Override
                    public void onVerifySuccess(TradePayPswdVerifyRequest.PswdVerifyResult result, boolean cardSafe, int payMode) {
                        if (result.success) {
                            // The token is stored before startPay so the payment carries it.
                            couponManager.tradeInfo.mPswdToken = result.token;
                            showLoadingDialog(getString(R.string.pay_trade), true);
                            couponManager.startPay(PayCouponActivity.this);
                        } else {
                            DToast.showToast(PayCouponActivity.this, "支付密码错误");
                        }
                    }
                }).show();
            } else {
                // Without a password no payment starts. The set-password screen is opened instead,
                // with the member's phone as the tel query when it is known.
                String uri = "beidian://bd/shop/withdraw_setPayPassword";
                if (!TextUtils.isEmpty(couponManager.tradeInfo.mMemberTel)) {
                    uri += "?tel=" + couponManager.tradeInfo.mMemberTel;
                }
                HBRouter.open(AppGlobals.getCurrentActivity(), uri);
            }
        } else {
            couponManager.startPay(this);
        }
    }

    public void showErrorDialog(String title, String msg) {
        // The dialog cannot be cancelled and its only button finishes the activity, so this error
        // always ends the page.
        new CommonDialog.DialogBuilder(this).setTitle(title).setCancelable(false).setMessage(msg).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                finish();
            }
        }).create().show();
    }

    @Override
    public String getRouter(List<String> segments, int index) {
        // A router_target extra overrides the default route string; an empty or missing extra
        // gives the default.
        String target = HBRouter.getString(getIntent().getExtras(), "router_target");
        if (TextUtils.isEmpty(target)) {
            return "bb/trade/pay";
        } else {
            return target;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes any loading dialog so it is not left showing while the activity is paused.
        dismissLoadingDialog();
    }

    @Override
    protected void onDestroy() {
        if (couponManager != null) {
            couponManager.release();
        }
        super.onDestroy();
    }

    /**
     * 离开支付页的挽留对话框
     */
    private void showLeaveConfirmDialog() {
        CommonDialog.DialogBuilder builder = new CommonDialog.DialogBuilder(this);
        builder.setTitle("温馨提示");
        builder.setTitleColor(getResources().getColor(R.color.text_black));
        builder.setMessage(getString(R.string.pay_stay));
        builder.setMessageColor(getResources().getColor(R.color.text_black));
        String okText = "去意已决";
        // The leaving choice is the negative button and finishes the activity. The positive "stay"
        // button has an empty listener, so it only closes the dialog.
        builder.setNegativeButton(okText, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setNegativeButtonColor(getResources().getColor(R.color.text_black));
        String cancelText = "我再想想";
        builder.setPositiveButton(cancelText, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setPositiveButtonColor(getResources().getColor(R.color.colorAccent));
        builder.show();
    }
}
