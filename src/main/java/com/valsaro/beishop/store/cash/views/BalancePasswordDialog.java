/*
 * Shows a full-width dialog anchored at the bottom, where the user types a balance pay password.
 * Confirm hands the non-empty text to OnBalancePasswordClickListener and closes the dialog. The
 * forgot link opens the set-pay-password route through HBRouter, with the phone as a tel parameter
 * when one is given. Back presses and outside touches don't close the dialog, but the close icon,
 * a confirm or the forgot link do. show() displays it, then focuses the field and toggles the
 * keyboard.
 */
package com.valsaro.beishop.store.cash.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.beishop.store.R;

public class BalancePasswordDialog {
    private Dialog dialog;
    private EditText passwordInput;

    public BalancePasswordDialog(Context context, String usrPhone, OnBalancePasswordClickListener listener) {
        dialog = new Dialog(context, R.style.dialog_dim);

        View root = LayoutInflater.from(context).inflate(R.layout.dialog_cash_password, null);
        dialog.setContentView(root);

        // 配置dialog样式
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);

        passwordInput = root.findViewById(R.id.et_psw);
        TextView tvForgetPsw = root.findViewById(R.id.tv_forget_psw);
        TextView tvConfirm = root.findViewById(R.id.tv_confirm);
        ImageView btnClose = root.findViewById(R.id.iv_close);
        ImageView btnClear = root.findViewById(R.id.iv_clear);

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passwordInput.setText("");
            }
        });

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input is ignored and the dialog stays open; the listener runs before the
                // dialog is dismissed.
                if (!TextUtils.isEmpty(passwordInput.getText().toString())) {
                    listener.onPasswordEntered(passwordInput.getText().toString());
                    dialog.dismiss();
                }
            }
        });

        tvForgetPsw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String jumpUrl = "beidian://bd/shop/withdraw_setPayPassword?tel=";
                // A null or empty phone opens the route without the tel parameter; otherwise the
                // phone is appended as is.
                if (TextUtils.isEmpty(usrPhone)) {
                    jumpUrl = "beidian://bd/shop/withdraw_setPayPassword";
                } else {
                    jumpUrl = jumpUrl+usrPhone;
                }
                HBRouter.open(AppGlobals.getCurrentActivity(), jumpUrl);
                dialog.dismiss();
            }
        });

        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Must run on a thread with a Looper, since new Handler() binds to the calling thread's
     * looper.
     */
    public void show() {
        if (dialog != null) {
            dialog.show();
            // dialog展示后设置获取焦点 弹起键盘
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs 100 ms after show, so the dialog window is already up when focus and
                    // the keyboard are requested.
                    passwordInput.requestFocus();
                    InputMethodManager imm = (InputMethodManager) AppGlobals.getCurrentActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // toggleSoftInput flips the keyboard's state, so a keyboard that is already
                    // showing gets hidden.
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }, 100);
        }
    }

    public interface OnBalancePasswordClickListener {
        void onPasswordEntered(String pass);
    }
}
