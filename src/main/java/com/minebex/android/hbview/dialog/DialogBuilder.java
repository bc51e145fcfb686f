package com.minebex.android.hbview.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

/**
 * Builds the app's alert dialogs: a title, a message, a list or a view of its own, and up to three
 * buttons, as android.app.AlertDialog.Builder does, plus the colours of the title, message and
 * buttons, applied when the dialog shows.
 */
public class DialogBuilder extends AlertDialog.Builder {

    private static final int UNSET = 0;

    private int titleColor = UNSET;
    private int messageColor = UNSET;
    private int positiveColor = UNSET;
    private int negativeColor = UNSET;

    public DialogBuilder(Context context) {
        super(context);
    }

    /** The same builder, by the name some screens use. */
    public static class Builder extends DialogBuilder {
        public Builder(Context context) {
            super(context);
        }
    }

    /** Shows view as the dialog's body. */
    public DialogBuilder setContentView(View view) {
        setView(view);
        return this;
    }

    /** The single button that closes the dialog (listener may be null). */
    public DialogBuilder setConfirmButton(CharSequence text, DialogInterface.OnClickListener listener) {
        setPositiveButton(text, listener);
        return this;
    }

    /** The message, from a string resource. */
    public DialogBuilder setMessageRes(int messageId) {
        setMessage(messageId);
        return this;
    }

    public DialogBuilder setTitleColor(int color) {
        titleColor = color;
        return this;
    }

    public DialogBuilder setMessageColor(int color) {
        messageColor = color;
        return this;
    }

    public DialogBuilder setPositiveButtonColor(int color) {
        positiveColor = color;
        return this;
    }

    public DialogBuilder setNegativeButtonColor(int color) {
        negativeColor = color;
        return this;
    }

    /** Every button's text colour. */
    public DialogBuilder setButtonTextColor(int color) {
        positiveColor = color;
        negativeColor = color;
        return this;
    }

    @Override
    public AlertDialog create() {
        final AlertDialog dialog = super.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                applyColors(dialog);
            }
        });
        return dialog;
    }

    private void applyColors(AlertDialog dialog) {
        color(dialog.getButton(DialogInterface.BUTTON_POSITIVE), positiveColor);
        color(dialog.getButton(DialogInterface.BUTTON_NEGATIVE), negativeColor);
        color(dialog.findViewById(android.R.id.message), messageColor);
        int titleId = dialog.getContext().getResources().getIdentifier("alertTitle", "id", "android");
        if (titleId != 0) {
            color(dialog.findViewById(titleId), titleColor);
        }
    }

    private static void color(View view, int color) {
        if (color != UNSET && view instanceof TextView) {
            ((TextView) view).setTextColor(color);
        }
    }
}
