/*
 * Shows a general share dialog whose titles come from ShareInfo, with fixed fallbacks, and passes
 * them to buildDialogWithProper from BdShareDialog. Share views come from a lazily created
 * QrCodeShareViewGenerator.
 */
package com.valsaro.beishop.bdbase.share.impl;

import android.content.Context;
import android.text.TextUtils;

import com.minebex.common.share.view.ShareDialogAdapter;
import com.valsaro.beishop.bdbase.share.ShareInfo;
import com.valsaro.beishop.bdbase.share.dialog.BdShareDialog;
import com.valsaro.beishop.bdbase.share.interfaces.CommonShareDialog;
import com.valsaro.beishop.bdbase.share.view.QrCodeShareViewGenerator;
import com.valsaro.beishop.bdbase.share.view.ShareViewGenerator;

class CommonShareDialogImpl extends BdShareDialog implements CommonShareDialog {

    private ShareViewGenerator viewGenerator;

    @Override
    public void show(Context context, ShareInfo shareInfo, ShareDialogAdapter.OnShareDialogListener listener) {
        // A null or empty dlgTitle leaves the left title blank. A null or empty dlgDesc falls back
        // to a short fixed prompt instead of blank text.
        String leftTitle = !TextUtils.isEmpty(shareInfo.dlgTitle) ? shareInfo.dlgTitle : "";
        String rightTitle = !TextUtils.isEmpty(shareInfo.dlgDesc) ? shareInfo.dlgDesc : "分享到";
        buildDialogWithProper(context, leftTitle, rightTitle, shareInfo, listener);
    }

    @Override
    protected ShareViewGenerator getShareViewGenerator() {
        // Built once per dialog instance on first request, then returned unchanged.
        if (viewGenerator == null) {
            viewGenerator = new QrCodeShareViewGenerator();
        }
        return viewGenerator;
    }

}
