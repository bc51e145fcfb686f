/*
 * Shows the brand-product share dialog with a fixed prompt on the right and an empty left title,
 * passing both to buildDialogWithProper from BdShareDialog. The share views come from a
 * BrandShareViewGenerator built on first request.
 */
package com.valsaro.beishop.bdbase.share.impl;

import android.content.Context;
import android.text.SpannableString;

import com.minebex.common.share.view.ShareDialogAdapter;
import com.valsaro.beishop.bdbase.share.ShareInfo;
import com.valsaro.beishop.bdbase.share.dialog.BdShareDialog;
import com.valsaro.beishop.bdbase.share.interfaces.BrandPdtShareDialog;
import com.valsaro.beishop.bdbase.share.view.BrandShareViewGenerator;
import com.valsaro.beishop.bdbase.share.view.ShareViewGenerator;

public class BrandPdtShareDialogImpl extends BdShareDialog implements BrandPdtShareDialog {

    private ShareViewGenerator viewGenerator;

    @Override
    public void show(Context context, ShareInfo shareInfo, ShareDialogAdapter.OnShareDialogListener listener) {
        String leftTitle = "";
        // The prompt is fixed two-line text split by a newline. Unlike the sibling dialogs,
        // shareInfo.dlgTitle and dlgDesc are never read here.
        SpannableString rightTitle = new SpannableString("分享品牌给好友\n好友下单后你也可以获得佣金哟");
        buildDialogWithProper(context, leftTitle, rightTitle, shareInfo, listener);
    }

    @Override
    protected ShareViewGenerator getShareViewGenerator() {
        // Created on the first call and then reused for every later call on this dialog instance.
        if (viewGenerator == null) {
            viewGenerator = new BrandShareViewGenerator();
        }
        return viewGenerator;
    }
}
