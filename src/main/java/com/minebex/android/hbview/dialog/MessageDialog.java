package com.minebex.android.hbview.dialog;

import android.content.Context;

/** A dialog that shows a message with buttons; built with MessageDialog.Builder. */
public class MessageDialog {

    public static class Builder extends DialogBuilder {
        public Builder(Context context) {
            super(context);
        }
    }
}
