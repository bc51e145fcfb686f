package com.minebex.android.hbview.dialog;

import android.content.Context;

/** The app's common alert dialog; built with CommonDialog.DialogBuilder (or Builder). */
public class CommonDialog {

    public static class DialogBuilder extends com.minebex.android.hbview.dialog.DialogBuilder {
        public DialogBuilder(Context context) {
            super(context);
        }
    }

    public static class Builder extends com.minebex.android.hbview.dialog.DialogBuilder {
        public Builder(Context context) {
            super(context);
        }
    }
}
