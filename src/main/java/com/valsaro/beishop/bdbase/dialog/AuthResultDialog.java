/*
 * Shows a modal message box with one confirm button; the text comes from msg, and tapping confirm
 * first closes the dialog and then calls listener with a null view. The back key cancels it, but
 * touches outside do not.
 */
package com.valsaro.beishop.bdbase.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.valsaro.beishop.bdbase.R;

public class AuthResultDialog extends Dialog {
    public AuthResultDialog(Context context, String msg, final View.OnClickListener listener) {
        super(context, R.style.HBCustomContentDialogTheme);
        setContentView(R.layout.dialog_platform_auth_result);
        findViewById(R.id.btConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onClick(null);
            }
        });
        ((TextView)findViewById(R.id.tvMessage)).setText(msg);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(false);

    }
}
