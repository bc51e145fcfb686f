/*
 * Shows the VIP share dialog, with ShareInfo titles and fixed fallbacks, and passes them with the
 * isBdLoginType flag to buildDialogWithProper from BdShareDialog. Share views come from a
 * VipShareViewGenerator created on first use.
 */
package com.valsaro.beishop.bdbase.share.impl;

import android.content.Context;
import android.text.TextUtils;

import com.minebex.common.share.view.ShareDialogAdapter;
import com.valsaro.beishop.bdbase.BdLoginState;
import com.valsaro.beishop.bdbase.share.ShareInfo;
import com.valsaro.beishop.bdbase.share.dialog.BdShareDialog;
import com.valsaro.beishop.bdbase.share.interfaces.VipShareDialog;
import com.valsaro.beishop.bdbase.share.view.ShareViewGenerator;
import com.valsaro.beishop.bdbase.share.view.VipShareViewGenerator;

class VipShareDialogImpl extends BdShareDialog implements VipShareDialog {

    private ShareViewGenerator viewGenerator;

    @Override
    public void show(Context context, ShareInfo shareInfo, ShareDialogAdapter.OnShareDialogListener listener) {
        String leftTitle = !TextUtils.isEmpty(shareInfo.dlgTitle) ? shareInfo.dlgTitle : "";
        // Without dlgDesc the right title is a fixed two-line prompt about friends registering
        // through the link and becoming fans. Without dlgTitle the left title is blank.
        String rightTitle = !TextUtils.isEmpty(shareInfo.dlgDesc) ? shareInfo.dlgDesc : "只要你的好友通过你的链接进行注册\n即可成为你的粉丝";
        // Like the product dialog, this uses the overload that also receives
        // BdLoginState.isBdLoginType().
        buildDialogWithProper(context, leftTitle, rightTitle, shareInfo, BdLoginState.isBdLoginType(), listener);
    }

    @Override
    protected ShareViewGenerator getShareViewGenerator() {
        // Lazily built once and cached on this dialog for all later calls.
        if (viewGenerator == null) {
            viewGenerator = new VipShareViewGenerator();
        }
        return viewGenerator;
    }
}
