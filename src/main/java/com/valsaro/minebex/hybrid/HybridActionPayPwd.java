/*
 * Connects a web page's request for a balance payment password check to native screens, and
 * reports back a JSON object holding "success" and "token". doAction hides the keyboard and stores
 * the activity and callback in fields. handleBanalcePayPswd then uses type and level to choose one
 * of three paths: answer at once, show the password dialog, or open the set-password page through
 * HBRouter and startActivityForResult. A successful dialog reports its token, while a failed check
 * shows a lock dialog or a tries-left dialog, and both of these lead back to the password dialog
 * or the set-password page. Every answer goes through startCallback, which reads mCallback, so
 * doAction must have run with a FragmentActivity first.
 */
package com.valsaro.minebex.hybrid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.android.hbhybrid.LifeCycle;
import com.valsaro.android.hbhybrid.LifeCycleListener;
import com.valsaro.minebex.annotation.HyDefine;
import com.valsaro.minebex.annotation.HyParamDefine;
import com.valsaro.minebex.annotation.HyResultDefine;
import com.valsaro.minebex.annotation.ParamsDefine;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.pay.dialog.BalancePasswordDialog;
import com.valsaro.minebex.pay.request.TradePayPswdVerifyRequest;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.view.CommonAlertDialog;

import org.json.JSONObject;

/**
 * 余额支付密码弹窗
 */
@HyDefine(
        log = "2019年12月31日",
        desc = "支付密码弹窗",
        maintainer = "lucas.hart"
)
@HyParamDefine(param = {
        @ParamsDefine(name = "type", type = "Int", necessary = true, desc = "类型0:不验证 1:密码验证 2：短信验证"),
        @ParamsDefine(name = "level", type = "Int", necessary = true, desc = "等级-2:未绑定手机号码 -1:未设置密码 1:已设置密码")
})
@HyResultDefine(resp = {
        @ParamsDefine(name = "success", type = "Boolean", necessary = true, desc = "是否成功"),
        @ParamsDefine(name = "token", type = "String", necessary = false, desc = "token"),
})
public class HybridActionPayPwd implements HybridAction, LifeCycle.OnActivityResultListener {

    // Request code that onActivityResult uses to tell the set-password page's result apart from
    // other results.
    private static final int REQ_CODE_PWD = 1002;

    // Host activity, set only in doAction. It is the context for every dialog and the launcher for
    // the set-password page.
    private Activity mContext;
    // Last password dialog created. onActivityResult checks it so a second dialog is not stacked
    // on one still showing.
    private BalancePasswordDialog mBalancePswdialog;
    // Callback kept from doAction, so that dialog listeners and onActivityResult can answer the
    // page later.
    private HybridActionCallback mCallback;

    @Override
    public void doAction(JSONObject obj, WebView webView, Context context, final HybridActionCallback callback) {
        // optInt gives 0 for a missing key. A missing type therefore takes the type 0 branch
        // (success), and a missing level with type 1 falls to the default branch (failure).
        int level = obj.optInt("level");
        int type = obj.optInt("type");
        // Only a FragmentActivity continues. For any other context the callback is never invoked,
        // and in debug mode a RuntimeException is thrown instead.
        if (context instanceof FragmentActivity) {
            mContext = (Activity) context;
            FragmentActivity tempContext = (FragmentActivity) context;
            // Dismisses the soft keyboard of whichever view holds focus before any dialog or page
            // appears. getCurrentFocus is checked first because it can return null.
            if (tempContext.getCurrentFocus() != null) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(tempContext.getCurrentFocus().getWindowToken(), 0);
            }
            mCallback = callback;
            handleBanalcePayPswd(level, type);
        } else {
            if (LogUtils.debugMode) {
                throw new RuntimeException("Error in HybridActionPayPwd! Can't getSupportFragmentManager to show DialogFragment.");
            }
        }

    }

    /**
     * @param success true 验证成功返回token,false,取消验证，没有token
     */
    private void startCallback(boolean success, String token) {
        // Builds the single result shape used on every path. The token may be "" or null.
        JSONObject resObj = new JSONObject();
        try {
            resObj.put("success", success);
            // With org.json, putting a null value removes the key. For example,
            // startCallback(false, null) produces {"success":false} with no "token" entry.
            resObj.put("token", token);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The error argument is always null here; success or failure travels inside the result
        // object.
        mCallback.actionDidFinish(null, resObj);
    }


    private void handleBanalcePayPswd(int level, int type) {
        // Only types 0, 1 and 2 are handled. Any other value leaves the page without an answer.
        switch (type) {
            case 0:
                startCallback(true, "");
                break;
            case 1:
                // With type 1, level -1 opens the set-password page and level 1 opens the dialog.
                // Any other level, for example -2, reports failure with an empty token.
                switch (level) {
                    case -1:
                        //  未设置密码
                        goToSetPayPswd();
                        break;
                    case 1:
                        //  已设置密码
                        showPswdDialog("");
                        break;
                    default:
                        startCallback(false, "");
                        break;
                }
                break;
            case 2:
                //  短信验证
                startCallback(false, null);
                break;
        }
    }

    private void goToSetPayPswd() {
        // Only a LifeCycleListener activity can register this instance, and that registration is
        // how onActivityResult is reached after the page closes.
        if (mContext instanceof LifeCycleListener) {
            ((LifeCycleListener) mContext).addListener(this);
        }
        Class demo = HBRouter.getActivityName("beidian://bd/shop/withdraw_setPayPassword");
        // The page's result comes back with REQ_CODE_PWD.
        mContext.startActivityForResult(new Intent(mContext, demo), REQ_CODE_PWD);
    }

    private void showPswdDialog(String token) {
        // A new dialog is created on every call, and the field is replaced. It opens with an empty
        // token each time this class calls it.
        mBalancePswdialog = new BalancePasswordDialog(mContext, token, new BalancePasswordDialog.OnBalancePasswordClickListener() {
            @Override
            public void onVerifyError(Exception error) {
            }

            @Override
            public void onVerifySuccess(TradePayPswdVerifyRequest.PswdVerifyResult pswdVerifyResult, boolean mIsTelephoneAuth, int mType) {
                // Success answers the page with the verified token. Failure does not answer and
                // instead shows a follow-up dialog, so the page waits until the user either
                // succeeds or cancels.
                if (pswdVerifyResult.success) {
                    startCallback(true, pswdVerifyResult.token);
                } else {
                    handlePswdVerifyFailure(pswdVerifyResult.data);
                }
            }

            @Override
            public void onVerifyComplete() {

            }
        });
        // 取消支付时回调
        mBalancePswdialog.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling reports failure with an empty token.
                startCallback(false, "");
            }
        });
        mBalancePswdialog.setTurnOnPayDirectlyVisible(false);
        mBalancePswdialog.show();
    }

    /**
     * 密码验证失败
     *
     * @param data
     */
    private void handlePswdVerifyFailure(TradePayPswdVerifyRequest.Data data) {
        //密码验证失败
        if (data == null) {
            return;
        }
        // Lock information takes precedence over the remaining-tries count.
        if (data.mLockInfo != null) {
            showPswdLockDialog(data.mLockInfo);
        } else {
            showPswdTryLeftCountDialog(data.mTryLeftCount);
        }
    }

    private void showPswdLockDialog(TradePayPswdVerifyRequest.LockInfo lockInfo) {
        // The dialog cannot be dismissed by back or by an outside tap, so the user must pick one
        // of its two buttons.
        final CommonAlertDialog dialog = new CommonAlertDialog(mContext);
        dialog.setTitleText(lockInfo.title)
                .setMessageText(lockInfo.desc)
                .setMessageGravity(Gravity.CENTER)
                .setOkTextColor(R.color.text_black)
                .setOkButton("找回密码", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // The recover-password button leads to the same set-password page as level
                        // -1.
                        goToSetPayPswd();
                    }
                }).setCancelButton(BdUtils.formatCountdown(lockInfo.lockTime), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        showPswdDialog("");
                    }
                });
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 剩余多少次机会
     *
     * @param tryLeftCount
     */
    private void showPswdTryLeftCountDialog(int tryLeftCount) {
        final CommonAlertDialog dialog = new CommonAlertDialog(mContext);
        dialog.setTitleText("余额支付密码错误")
                .setMessageText(String.format("还剩%d次机会", tryLeftCount))
                .setMessageGravity(Gravity.CENTER)
                .hideCancelButton()
                .setOkTextColor(R.color.text_black)
                .setOkButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        showPswdDialog("");
                    }
                }).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Unregisters on every result, so each registration made in goToSetPayPswd serves a single
        // launch.
        if (mContext instanceof LifeCycleListener) {
            ((LifeCycleListener) mContext).removeListener(this);
        }

        // Results with other request codes are ignored after unregistering.
        if (requestCode == REQ_CODE_PWD) {
            if (resultCode == Activity.RESULT_OK) {
                //然后显示箱，再输入
                if (mBalancePswdialog == null || (mBalancePswdialog != null && !mBalancePswdialog.isShowing())) {
                    showPswdDialog("");
                }
            } else {
                // Leaving the set-password page without RESULT_OK reports failure with an empty
                // token.
                startCallback(false, "");
            }
        }
    }
}
