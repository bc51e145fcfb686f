package com.valsaro.beishop.bdbase.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;

import com.valsaro.beishop.bdbase.view.CommonAlertDialog;

/**
 * A yes/no confirmation in the common alert style: a title, a message, a cancel button that
 * closes it and a confirm button.
 */
public class CommonConfirmDialog extends CommonAlertDialog {

    public static final int GRAVITY_LEFT = 0;
    public static final int GRAVITY_CENTER = 1;
    public static final int GRAVITY_RIGHT = 2;

    public CommonConfirmDialog(@NonNull Context context) {
        super(context);
    }

    public CommonConfirmDialog setDialogTitle(String title) {
        setTitleText(title);
        return this;
    }

    public CommonConfirmDialog setMessage(String message) {
        setMessageText(message);
        return this;
    }

    /**
     * Aligns the message: 0 left, 1 centre, 2 right.
     */
    public CommonConfirmDialog setDescGravity(int gravity) {
        switch (gravity) {
            case GRAVITY_CENTER:
                setMessageGravity(Gravity.CENTER);
                break;
            case GRAVITY_RIGHT:
                setMessageGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                break;
            case GRAVITY_LEFT:
            default:
                setMessageGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                break;
        }
        return this;
    }

    /**
     * The cancel button's text; the button closes the dialog.
     */
    public CommonConfirmDialog setCancelText(String text) {
        setCancelButton(text, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return this;
    }

    public CommonConfirmDialog setSureButton(String text, View.OnClickListener listener) {
        setOkButton(text, listener);
        return this;
    }
}
