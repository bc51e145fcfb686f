/*
 * Builds a confirm/cancel dialog with an optional title and optional cancel button, and forwards
 * button taps to a DecisionListener. The dialog never dismisses itself on a button tap; the
 * listener receives the dialog and decides.
 */
package com.valsaro.beishop.mine.home.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.beishop.mine.R;

/**
 * 通用的决策dialog
 */
public class DecisionDialog extends Dialog {


    public DecisionDialog(Context context, String title, String message, String cancel, String confirm,
                          final DecisionListener listener) {
        super(context, R.style.HBCustomContentDialogTheme);
        setContentView(R.layout.layout_dialog_decision_common);
        TextView confirmView = findViewById(R.id.tvConfirm);
        TextView cancelView = findViewById(R.id.tvCancel);


        // An empty or null cancel label hides the cancel button and moves confirm from
        // right-aligned to centered. This cast requires confirm to sit in a RelativeLayout.
        if (TextUtils.isEmpty(cancel)) {
            cancelView.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) confirmView.getLayoutParams();
            params.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        } else {
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener must be non-null for a tap here to work; the dialog is passed
                    // so the listener can dismiss it.
                    listener.onCancel(DecisionDialog.this);
                }
            });
            cancelView.setText(cancel);
        }

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onConfirm(DecisionDialog.this);
            }
        });
        // Confirm is always shown and wired, whatever the cancel label was.
        confirmView.setText(confirm);

        TextView titleView = findViewById(R.id.tvTitle);
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }

        TextView messageView = findViewById(R.id.tvMessage);
        // The message is set even when empty, unlike the title, which is hidden when empty.
        messageView.setText(message);

        // The back key can still cancel the dialog, and that path calls neither listener method.
        setCancelable(true);
        //点外面不让消失dialog
        setCanceledOnTouchOutside(false);
    }


    /**
     * Callbacks for the two buttons, each given the dialog so it can dismiss or keep it.
     */
    public interface DecisionListener {
        void onConfirm(DecisionDialog dialog);

        void onCancel(DecisionDialog dialog);
    }

}
