/*
 * Modal loading dialog with an optional message line, styled by Feedback_LoadingViewDialog unless
 * a theme is passed. A message given before the view exists is stored and applied in onCreate.
 * showWithMessage updates the message first and then shows the dialog.
 */
package com.minebex.android.feedback.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.minebex.android.feedback.R;

/**
 * LoadingDialog
 */

public class LoadingDialog extends Dialog {
    private TextView mTextLoading;//文字提示信息
    /**
     * Latest requested text, kept so it survives until the layout has been inflated.
     */
    private String mMessage;

    public LoadingDialog(Context context, String message) {
        this(context);
        mMessage = message;
    }

    public LoadingDialog(@NonNull Context context) {
        this(context, R.style.Feedback_LoadingViewDialog);
    }

    public LoadingDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading_dialog);
        setCanceledOnTouchOutside(false);
        mTextLoading = (TextView) findViewById(R.id.text_loading);
        updateMessage(mMessage);
    }

    private void updateMessage(String message) {
        mMessage = message;
        // Before onCreate the label has not been found yet, so only the stored text changes.
        if (mTextLoading == null) {
            return;
        }
        //设置文字信息
        if (TextUtils.isEmpty(mMessage)) {
            // Null or empty text hides the label rather than leaving a blank line.
            mTextLoading.setVisibility(View.GONE);
        } else {
            mTextLoading.setVisibility(View.VISIBLE);
            mTextLoading.setText(mMessage);
        }
    }

    public void showWithMessage(String message) {
        updateMessage(message);
        super.show();
    }
}
