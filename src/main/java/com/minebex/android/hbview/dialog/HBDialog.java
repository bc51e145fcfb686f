package com.minebex.android.hbview.dialog;

import android.content.Context;

/** The app's alert dialog; built with HBDialog.DialogBuilder (or Builder). */
public class HBDialog {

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
