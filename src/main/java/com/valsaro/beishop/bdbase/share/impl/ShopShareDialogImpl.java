/*
 * Shows the shop share dialog, with titles taken from ShareInfo and fixed fallbacks, and passes
 * them to buildDialogWithProper from BdShareDialog. Share views come from a ShopShareGenerator
 * built on first request.
 */
package com.valsaro.beishop.bdbase.share.impl;

import android.content.Context;
import android.text.TextUtils;

import com.minebex.common.share.view.ShareDialogAdapter;
import com.valsaro.beishop.bdbase.share.ShareInfo;
import com.valsaro.beishop.bdbase.share.dialog.BdShareDialog;
import com.valsaro.beishop.bdbase.share.interfaces.ShopShareDialog;
import com.valsaro.beishop.bdbase.share.view.ShareViewGenerator;
import com.valsaro.beishop.bdbase.share.view.ShopShareGenerator;

class ShopShareDialogImpl extends BdShareDialog implements ShopShareDialog {

    private ShareViewGenerator viewGenerator;

    @Override
    public void show(Context context, ShareInfo shareInfo, ShareDialogAdapter.OnShareDialogListener listener) {
        String leftTitle = !TextUtils.isEmpty(shareInfo.dlgTitle) ? shareInfo.dlgTitle : "";
        // An empty or null dlgDesc falls back to a fixed invitation to visit the shop. An empty
        // dlgTitle leaves the left title blank.
        String rightTitle = !TextUtils.isEmpty(shareInfo.dlgDesc) ? shareInfo.dlgDesc : "邀请好友参观你的贝店";
        buildDialogWithProper(context, leftTitle, rightTitle, shareInfo, listener);
    }

    @Override
    protected ShareViewGenerator getShareViewGenerator() {
        // Created once per dialog instance on first request and returned on every later call.
        if (viewGenerator == null) {
            viewGenerator = new ShopShareGenerator();
        }
        return viewGenerator;
    }

}
