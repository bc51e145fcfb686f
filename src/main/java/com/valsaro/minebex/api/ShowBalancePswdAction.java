/*
 * Action that shows the balance payment password dialog on the foreground activity for the current
 * user's phone number and relays the dialog's outcome to the caller's Callback. Success delivers
 * the verification result as a JSON string, errors pass on the exception, and completion is
 * forwarded. Whether the dialog offers switching on password-free payment is decided first by a
 * stored preference, then by the caller's params.
 */
package com.valsaro.minebex.api;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.core.Callback;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.pay.dialog.BalancePasswordDialog;
import com.valsaro.minebex.pay.request.TradePayPswdVerifyRequest;
import com.valsaro.minebex.utils.PreferenceUtils;

/**
 * @description: 显示支付密码弹框，调用 {@link BalancePasswordDialog}
 */
public class ShowBalancePswdAction extends AbstractAction<ShowBalancePswdAction.Params> {

    @Override
    public void action(final Params params, final Callback callback) {
        final BalancePasswordDialog balancePasswordDialog = new BalancePasswordDialog(AppGlobals.getCurrentActivity(), AccountManager.getUser().mTelephone, new BalancePasswordDialog.OnBalancePasswordClickListener() {
            @Override
            public void onVerifyComplete() {
                callback.onComplete();
            }

            @Override
            public void onVerifySuccess(TradePayPswdVerifyRequest.PswdVerifyResult result, boolean isBiometricLogin, int type) {
                final JsonObject jsonObject = new JsonObject();

                // The biometric flag and type are not forwarded; only the JSON form of the result
                // reaches the callback.
                callback.onSuccess(ShowBalancePswdAction.this, result.toJsonString());
            }

            @Override
            public void onVerifyError(Exception e) {
                callback.onError(ShowBalancePswdAction.this, e);
            }
        });

        // When this preference is true the option is hidden whatever the params say; otherwise
        // params.isShowNoPswdCheck decides, so params must be non-null on that branch.
        boolean hidePaySelector = PreferenceUtils.getBoolean(AppGlobals.getApplication(), "trade_hide_balance_no_pswd_tips");
        if (hidePaySelector) {
            balancePasswordDialog.setTurnOnPayDirectlyVisible(false);
        } else {
            balancePasswordDialog.setTurnOnPayDirectlyVisible(params.isShowNoPswdCheck);
        }

        balancePasswordDialog.show();
    }

    /**
     * Parameters read by Gson from show_no_pswd_check and no_pswd_target_status; only the first is
     * used by this action.
     */
    public static class Params extends MineBexBaseModel {
        @SerializedName("show_no_pswd_check")
        public boolean isShowNoPswdCheck;
        @SerializedName("no_pswd_target_status")
        public int noPswdTargetStatus;
    }
}
