/*
 * Screen for two settings: paying from balance without a password, and an Alipay withhold
 * agreement. onResume reloads both states through BalancePayPswdStatusCheckRequest whenever the
 * screen returns, including after another app, and fills the switches and texts. Both CheckBoxes
 * consume their touches, so they change only when a result sets them. Turning balance no-password
 * on goes through verifyPayPassword and then changePayPswdStatus with the returned token; turning
 * it off calls changePayPswdStatus directly. Alipay signing opens the URL returned by the sign
 * request, and cancelling unchecks the switch on success.
 */
package com.valsaro.beishop.mine.settings;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.dovar.dtoast.DToast;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.core.Action;
import com.valsaro.minebex.core.MineBexActionManager;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.view.CommonAlertDialog;
import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.R2;
import com.valsaro.beishop.mine.settings.alipay.MinebexTradePayWithHoldSignRequest;
import com.valsaro.beishop.mine.settings.PayPswdVerifyResult;
import com.valsaro.beishop.mine.settings.BalancePayPswdStatusCheckRequest;

@PageTag("余额支付免密设置")
@Router(bundleName = "Mine", value = {"bd/user/balance_pay_without_password"})
public class BalancePayDirectlySetActivity extends BdBaseActivity {

    // Sign type passed to MinebexTradePayWithHoldSignRequest when starting a withhold agreement.
    private static final int SIGN_TYPE_OPEN = 1;
    private static final int SIGN_TYPE_CLOSE = 0;
    @BindView(R2.id.hb_topBar)
    HBTopbar mTopbar;
    @BindView(R2.id.iv_switcher)
    CheckBox mSwitcher;
    @BindView(R2.id.iv_switcher_alipay)
    CheckBox mSwitcherAlipay;
    @BindView(R2.id.tv_no_pwd)
    TextView mTvNoPwd;
    @BindView(R2.id.tv_alipay_withhold)
    TextView mTvAlipayWithhold;
    @BindView(R2.id.tv_desc)
    TextView mTvDesc;

    final String alipaySdkName = "beidian_alipaysdk";

    // Holds the latest status request; each loadSwitchStatus call replaces it.
    private BalancePayPswdStatusCheckRequest statusRequest;

    private String noPwdAmountLimit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.activity_balance_pay_without_pswd);
        mTopbar.setTitle("免密支付设置");
        bindListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume, not only in onCreate, refreshes the switches when the
        // password or Alipay flows started from here come back.
        loadSwitchStatus();
    }

    private void loadSwitchStatus() {
        // Either onComplete or onError dismisses this dialog.
        showLoadingDialog();
        statusRequest = new BalancePayPswdStatusCheckRequest();
        statusRequest.setRequestListener(new ApiRequestListener<BalancePayPswdStatusCheckRequest.PswdStatusCheckData>() {
            @Override public void onSuccess(BalancePayPswdStatusCheckRequest.PswdStatusCheckData data) {
                handleStatusCheck(data);
            }

            @Override public void onComplete() {
                dismissLoadingDialog();
            }

            public void handleStatusCheck(BalancePayPswdStatusCheckRequest.PswdStatusCheckData data) {
                // The server message is toasted before success is checked, so a failure also shows
                // it. Switches and texts change only when success is true and data is present. A
                // status of 1 checks a switch, and any other value unchecks it.
                if (!TextUtils.isEmpty(data.message)) {
                    DToast.showToast(BalancePayDirectlySetActivity.this, data.message);
                }
                if (!data.success) {
                    return;
                }
                if(data.data == null) {
                    return;
                }
                noPwdAmountLimit = data.data.noPwdAmtLimit;
                updateSwitcher(data.data.noPwdStatus == 1);
                updateAlipaySwitcher(data.data.mAlipayWithholdStatus == 1);
                mTvNoPwd.setText(data.data.mNoPwdText);
                mTvAlipayWithhold.setText(data.data.mAlipayWithholdText);
                // Empty tip text leaves mTvDesc as it was; otherwise the text is rendered as HTML.
                if (!TextUtils.isEmpty(data.data.mTipText)){
                    mTvDesc.setText(Html.fromHtml(data.data.mTipText));
                }
            }

            @Override public void onError(Exception e) {
                dismissLoadingDialog();
            }
        });
        addRequestToQueue(statusRequest);
    }

    private void updateSwitcher(boolean isOpen){
        if (isOpen){
            mSwitcher.setChecked(true);
        }else {
            mSwitcher.setChecked(false);
        }
    }

    private void updateAlipaySwitcher(boolean isOpen) {
        if (isOpen){
            mSwitcherAlipay.setChecked(true);
        }else {
            mSwitcherAlipay.setChecked(false);
        }
    }


    private void bindListeners() {
        mSwitcher.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (mSwitcher.isChecked()) {
                        changePayPswdStatus(false, null); //关闭的接口
                    } else {
                        verifyPayPassword(); //验证密码成功后才开启
                    }
                }
                // Returning true consumes every touch, so the CheckBox never toggles itself. The
                // action runs on ACTION_DOWN only, and the checked state then follows the result
                // of the call alone.
                return true;
            }
        });
        mSwitcherAlipay.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // The current checked state picks the direction: unchecked starts signing, and
                    // checked cancels.
                    if (!mSwitcherAlipay.isChecked()) {
                        signAlipayWithhold();
                    } else {
                        cancelAlipayWithhold();
                    }
                }
                return true;
            }
        });
    }

    // Asks the server for a sign URL and opens it with ACTION_VIEW. The switch is not checked
    // here; the next onResume reload reads the state again. An error, or a failed or empty result,
    // does nothing.
    private void signAlipayWithhold() {
        MinebexTradePayWithHoldSignRequest withHoldRequest = new MinebexTradePayWithHoldSignRequest(SIGN_TYPE_OPEN);
        withHoldRequest.setRequestListener(new ApiRequestListener<MinebexTradePayWithHoldSignRequest.ResultData>() {
            @Override public void onSuccess(MinebexTradePayWithHoldSignRequest.ResultData data) {
                handleSignResult(data);
            }

            @Override public void onComplete() {
                
            }

            @Override public void onError(Exception e) {

            }

            public void handleSignResult(MinebexTradePayWithHoldSignRequest.ResultData data) {
                if (data != null && data.success) {
                    // startActivity throws when no app handles the URI, and Uri.parse throws on a
                    // null url. The catch turns any exception in this block into a toast.
                    try {
                        if (data.mData != null) {
                            Uri alipayUrl = Uri.parse(data.mData.url);
                            Intent intent = new Intent(Intent.ACTION_VIEW, alipayUrl);
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        DToast.showToast(BalancePayDirectlySetActivity.this, "未安装支付宝或版本较低，跳转失败");
                    }
                }
            }
        });
        addRequestToQueue(withHoldRequest);
    }

    private void cancelAlipayWithhold() {
        // Cancel uses sign type 2. A successful reply unchecks the switch directly, without a
        // reload.
        MinebexTradePayWithHoldSignRequest cancelRequest =  new MinebexTradePayWithHoldSignRequest(2);

        cancelRequest.setRequestListener(new ApiRequestListener<MinebexTradePayWithHoldSignRequest.ResultData>() {
            @Override public void onSuccess(MinebexTradePayWithHoldSignRequest.ResultData data) {
                handleCancelResult(data);
            }

            @Override public void onComplete() {
                
            }

            @Override public void onError(Exception e) {

            }

            public void handleCancelResult(MinebexTradePayWithHoldSignRequest.ResultData data) {
                if (data != null && data.success) { //关闭代扣
                    mSwitcherAlipay.setChecked(false);
                }
            }
        });
        addRequestToQueue(cancelRequest);
    }

    // Runs the balance-password action and reads its result as a JSON string of
    // PayPswdVerifyResult. A non-String or empty result, or a null parse result, ends the flow
    // silently. success false shows the lock or tries-left dialog, and success true turns
    // no-password mode on with the returned token.
    private void verifyPayPassword() {
            String verifyUrl = "beibeiaction://minebex/show_balance_pay_password_action?show_no_pswd_check=false";
            MineBexActionManager.performAction(verifyUrl, new com.valsaro.minebex.core.Callback() { //处理Beiaction的回调
                @Override
                public void onSuccess(Action action, Object result) {
                    if (result instanceof String) {
                        String strResult = (String) result;
                        if (TextUtils.isEmpty(strResult)) { //没有验证结果则退出
                            return;
                        }
                        PayPswdVerifyResult verifyResult = JsonUtils.fromJson(strResult, PayPswdVerifyResult.class);
                        if (verifyResult == null) {
                            return;
                        }
                        if (!verifyResult.success) {
                            handleVerifyResult(verifyResult.data);
                        } else {
                            changePayPswdStatus(true, verifyResult.token);
                        }
                    }

                }

                @Override
                public void onError(Action action, Throwable error) {

                }

                @Override
                public void onComplete() {

                }
            });
        }

    private void handleVerifyResult(PayPswdVerifyResult.Data data) {
        if (data == null) {
            return;
        }
        // Lock info takes priority: when it is present, the lock dialog shows and mTryLeftCount is
        // ignored.
        if (data.mLockInfo != null) {
            showLockDialog(data.mLockInfo);
        } else {
            showTryLeftDialog(data.mTryLeftCount);
        }
    }

    private void openSetPasswordPage() {
        String url = "beidian://bd/shop/withdraw_setPayPassword";
        // The user's phone number is added as the tel query parameter only when it is non-empty.
        if (!TextUtils.isEmpty(AccountManager.getUser().mTelephone)) {
            url = url + "?tel=" + AccountManager.getUser().mTelephone;
        }
        HBRouter.open(AppGlobals.getCurrentActivity(), url);
    }

    /**
     * 锁定的对话框
     */
    private void showLockDialog(final PayPswdVerifyResult.LockInfo lockInfo) {
        // The cancel button's label is the lock time formatted by BdUtils.formatCountdown. With
        // both cancel flags false, back presses and outside touches do not close the dialog, so
        // only its two buttons do.
        final CommonAlertDialog dialog = new CommonAlertDialog(this);
        dialog.setTitleText(lockInfo.title)
                .setMessageText(lockInfo.desc)
                .setMessageGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL)
                .setOkTextColor(R.color.text_black)
                .setOkButton("找回密码", new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        dialog.dismiss();
                        openSetPasswordPage();
                    }
                })
                .setCancelButton(BdUtils.formatCountdown(lockInfo.lockTime),
                        new View.OnClickListener() {
                            @Override public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 还有几次机会的
     */
    private void showTryLeftDialog(final int leftCount) {
        final CommonAlertDialog dialog = new CommonAlertDialog(this);
        // Single-button dialog; leftCount fills the %d, so 2 puts 2 into the message.
        dialog.setTitleText("余额支付密码错误")
                .setMessageText(String.format("还剩%d次机会", leftCount))
                .setMessageGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL)
                .hideCancelButton()
                .setOkTextColor(R.color.text_black)
                .setOkButton("确定", new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * 改变余额支付免密状态
     */
    private void changePayPswdStatus(final boolean isNoPwd, final String token) {
        showLoadingDialog();
        // isNoPwd true gives no_pwd=1 and false gives no_pwd=0. The token is joined by string
        // concatenation, so closing, which passes null, sends the text null as the token.
        String url = String.format("beibeiaction://minebex/pay_pswd_status_change?no_pwd=%d&token=%s", isNoPwd ? 1 : 0, ""+token);
        MineBexActionManager.performAction(url, new com.valsaro.minebex.core.Callback() {
            @Override
            public void onSuccess(Action action, Object result) {
                // Only a CommonData result is handled. Its message is toasted whatever success
                // says, and only success updates the switch and sends the on or off click event.
                if (result != null && result instanceof CommonData) {
                    CommonData data = (CommonData) result;
                    DToast.showToast(BalancePayDirectlySetActivity.this, data.message);
                    if (data.success) {

                        updateSwitcher(isNoPwd);
                        String trackName = isNoPwd ? "APP个人中心_设置_余额支付免密_开启余额免密" : "APP个人中心_设置_余额支付免密_关闭余额免密";
                        EventTracker.getInstance().trackClick(trackName, null);
                    }
                }
            }

            @Override
            public void onError(Action action, Throwable error) {
                // The loading dialog is dismissed in both onError and onComplete, so either ending
                // clears it.
                dismissLoadingDialog();
            }

            @Override
            public void onComplete() {
                dismissLoadingDialog();
            }
        });
    }
}
