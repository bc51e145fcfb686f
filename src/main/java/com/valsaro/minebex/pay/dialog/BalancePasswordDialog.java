/*
 * Collects a balance payment password in a dialog that back presses and outside touches cannot
 * close, and verifies it with the server. The constructor inflates the layout and wires the
 * cancel, confirm and forgot-password actions. It shows either a pay-directly opt-in row or a
 * BeiHua agreement row, depending on whether a BeiHua model came with the verification data.
 * Confirm validates the input, sends TradePayPswdVerifyRequest through verifyPassword and closes
 * the dialog at once; the outcome arrives later through OnBalancePasswordClickListener. show
 * raises the soft keyboard after a short delay.
 */
package com.valsaro.minebex.pay.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.common.analyse.AnalyseTracker;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.pay.model.TradeCreateResult;
import com.valsaro.minebex.pay.request.TradePayPswdVerifyRequest;
import com.valsaro.minebex.utils.DisplayUtils;

import java.util.HashMap;

public class BalancePasswordDialog {

    private EditText passwordInput;
    private View turnOnContainer;
    private CheckBox directPayCheckBox;
    private Dialog dialog;
    private View beiHuaAgreementContainer;
    private CheckBox beiHuaAgreementCheckBox;
    private TextView beiHuaAgreementTips;
    /**
     * Non-null only when the constructor received verification data that carries a BeiHua model.
     * While it is set, the pay-directly row stays hidden and a successful verification reports no
     * direct pay.
     */
    public TradeCreateResult.BeiHuaModel beiHuaModel;

    /**
     * Optional hook that runs after the cancel button dismisses the dialog; when it is null,
     * cancel only dismisses.
     */
    private View.OnClickListener cancelClickListener;

    public void setCancelClickListener(View.OnClickListener cancelClickListener) {
        this.cancelClickListener = cancelClickListener;
    }

    public BalancePasswordDialog(final Context context, String tel, final OnBalancePasswordClickListener listener) {
        this(context, tel, null, listener);
    }

    /**
     * vbData may be null, as the three-argument constructor passes it; in that case the dialog
     * shows the pay-directly row instead of the agreement row.
     */
    public BalancePasswordDialog(final Context context, final String tel,
                                 final TradeCreateResult.VerifyBalanceData vbData,
                                 final OnBalancePasswordClickListener listener) {
        dialog = new Dialog(context, R.style.dialog_dim);
        if (null != vbData) {
            beiHuaModel = vbData.mBeihua;
        }
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_balance_psw, null);
        passwordInput = (EditText) contentView.findViewById(R.id.et_psw);
        TextView forgetPassword = (TextView) contentView.findViewById(R.id.tv_forget_psw);
        TextView cancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        TextView confirm = (TextView) contentView.findViewById(R.id.tv_confirm);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (cancelClickListener != null) {
                    cancelClickListener.onClick(v);
                }
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(passwordInput.getText().toString())) {
                    com.dovar.dtoast.DToast.showToast(context, AppGlobals.getApplication().getResources().getText(R.string.trade_pswd_check_empty).toString());
                    return;
                }
                // Consent is required only while the agreement row is actually visible. A BeiHua
                // model whose mShowProtocol is not 1 lets payment go ahead without the checkbox.
                if (beiHuaModel != null && beiHuaAgreementContainer.getVisibility() == View.VISIBLE && !beiHuaAgreementCheckBox.isChecked()) {
                    com.dovar.dtoast.DToast.showToast(context, "请先同意贝花服务协议");
                    return;
                }
                // The dialog closes right after the request is sent, before any result arrives.
                // Errors therefore reach only the listener and are not shown in this dialog.
                verifyPassword(passwordInput.getText().toString(), listener);
                dialog.dismiss();
            }
        });

        forgetPassword.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The tel query is appended only when a phone number was supplied; for example, a
                // tel of "123" adds "?tel=123".
                String url = "beidian://bd/shop/withdraw_setPayPassword";
                if (!TextUtils.isEmpty(tel)) {
                    url += "?tel=" + tel;
                }
                HBRouter.open(AppGlobals.getCurrentActivity(), url);
            }
        });
        turnOnContainer = contentView.findViewById(R.id.container_turn_on_pay_directly);
        directPayCheckBox = (CheckBox) contentView.findViewById(R.id.radio_btn);
        beiHuaAgreementContainer = contentView.findViewById(R.id.container_beihua_agreement);
        beiHuaAgreementCheckBox = (CheckBox) contentView.findViewById(R.id.radio_btn_beihua_agreement);
        beiHuaAgreementTips = (TextView) contentView.findViewById(R.id.tv_tips_beihua_agreement);

        if (beiHuaModel != null) {
            turnOnContainer.setVisibility(View.GONE);
            beiHuaAgreementContainer.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(beiHuaModel.agreementDesc)) {
                beiHuaAgreementTips.setText("《" + beiHuaModel.agreementDesc + "》");
            }
            beiHuaAgreementTips.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The agreement dialog opens only when there is at least one protocol. It
                    // requires context to be a BaseActivity, because it is shown on that
                    // activity's support fragment manager.
                    if (!beiHuaModel.mBeiHuaProtocols.isEmpty()) {
                        HashMap<String, Object> eventMap = new HashMap<>();
                        eventMap.put("e_name", "结算页_支付密码框_点选协议");
                        eventMap.put("router", "bb/trade/pay");
                        AnalyseTracker.getInstance().trackEvent("event_click", eventMap);
                        PayBeiHuaAgreementDialog.Companion.create().show(((BaseActivity) context).getSupportFragmentManager(), beiHuaModel.toJsonString(), beiHuaModel.agreementDesc);
                    }
                }
            });
            // Overrides the VISIBLE set just above, so only an mShowProtocol of 1 keeps the
            // agreement row on screen.
            if (beiHuaModel.mShowProtocol == 1) {
                beiHuaAgreementContainer.setVisibility(View.VISIBLE);
            } else {
                beiHuaAgreementContainer.setVisibility(View.GONE);
            }
        } else {
            turnOnContainer.setVisibility(View.VISIBLE);
            beiHuaAgreementContainer.setVisibility(View.GONE);
        }

        // The dialog is 640/750 of the screen width; on a 1080-pixel screen that is 1080 * 640 /
        // 750 = 921.6, truncated to 921.
        int dialogWidth = (int) (DisplayUtils.getScreenWidth(context) * 640f / 750);
        dialog.setContentView(contentView, new ViewGroup.LayoutParams(
                dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Back presses and outside touches cannot close it, so cancel and confirm are the only
        // ways out.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    private void verifyPassword(String password, final OnBalancePasswordClickListener listener) {
        TradePayPswdVerifyRequest request = new TradePayPswdVerifyRequest(password);
        request.setRequestListener(new ApiRequestListener<TradePayPswdVerifyRequest.PswdVerifyResult>() {

            @Override
            public void onSuccess(TradePayPswdVerifyRequest.PswdVerifyResult result) {
                handleVerifyResult(result);
            }

            @Override
            public void onComplete() {
                listener.onVerifyComplete();
            }

            @Override
            public void onError(Exception e) {
                listener.onVerifyError(e);
            }

            // Without a BeiHua model, the listener learns whether the pay-directly row was showing
            // and whether its checkbox was ticked, as 1 or 0. With one, it always gets false and
            // 0.
            public void handleVerifyResult(TradePayPswdVerifyRequest.PswdVerifyResult result) {
                if (beiHuaModel == null) {
                    listener.onVerifySuccess(result, turnOnContainer.getVisibility() == View.VISIBLE, directPayCheckBox.isChecked() ? 1 : 0);//0或者1
                } else {
                    listener.onVerifySuccess(result, false, 0);
                }
            }
        });
        ApiBlockChecker.sendRequest(request);
    }

    /**
     * Ignored while a BeiHua model is present, so this call cannot bring back the pay-directly row
     * next to the agreement row.
     */
    public void setTurnOnPayDirectlyVisible(boolean visible) {
        if (beiHuaModel != null) {
            return;
        }
        turnOnContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
            // bring up the soft keyboard shortly after the dialog is shown
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager) AppGlobals.getCurrentActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    passwordInput.requestFocus();
                }
            }, 100);
        }
    }

    public boolean isShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public interface OnBalancePasswordClickListener {
        void onVerifyComplete();

        void onVerifySuccess(TradePayPswdVerifyRequest.PswdVerifyResult result, boolean isDirectPay, int directPayChecked);

        void onVerifyError(Exception e);
    }
}
