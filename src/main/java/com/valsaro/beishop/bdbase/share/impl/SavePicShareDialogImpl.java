/*
 * Shows a share dialog for saving pictures, taking both titles from ShareInfo and passing them to
 * buildDialogWithProper from BdShareDialog. Share views come from a SavePicGenerator built on
 * first request.
 */
package com.valsaro.beishop.bdbase.share.impl;

import android.content.Context;
import android.text.TextUtils;

import com.minebex.common.share.view.ShareDialogAdapter;
import com.valsaro.beishop.bdbase.share.ShareInfo;
import com.valsaro.beishop.bdbase.share.dialog.BdShareDialog;
import com.valsaro.beishop.bdbase.share.interfaces.SavePicShareDialog;
import com.valsaro.beishop.bdbase.share.view.SavePicGenerator;
import com.valsaro.beishop.bdbase.share.view.ShareViewGenerator;

class SavePicShareDialogImpl extends BdShareDialog implements SavePicShareDialog {

    private ShareViewGenerator viewGenerator;

    @Override
    public void show(Context context, ShareInfo shareInfo, ShareDialogAdapter.OnShareDialogListener listener) {
        String leftTitle = !TextUtils.isEmpty(shareInfo.dlgTitle) ? shareInfo.dlgTitle : "";
        // Unlike the other dialogs, both titles fall back to empty strings, so without dlgTitle
        // and dlgDesc this class supplies no prompt text.
        String rightTitle = !TextUtils.isEmpty(shareInfo.dlgDesc) ? shareInfo.dlgDesc : "";
        buildDialogWithProper(context, leftTitle, rightTitle, shareInfo, listener);
    }

    @Override
    protected ShareViewGenerator getShareViewGenerator() {
        // Created on the first call and cached for the life of this dialog object.
        if (viewGenerator == null) {
            viewGenerator = new SavePicGenerator();
        }
        return viewGenerator;
    }

}
