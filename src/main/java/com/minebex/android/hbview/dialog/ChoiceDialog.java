package com.minebex.android.hbview.dialog;

import android.content.Context;

/** A dialog to pick one of several items; built with ChoiceDialog.DialogBuilder. */
public class ChoiceDialog {

    public static class DialogBuilder extends com.minebex.android.hbview.dialog.DialogBuilder {
        public DialogBuilder(Context context) {
            super(context);
        }
    }
}
