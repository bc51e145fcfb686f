package com.valsaro.beishop.bdbase.share.impl;

import android.app.Activity;

import com.minebex.common.share.view.ShareDialogAdapter;
import com.valsaro.beishop.bdbase.share.ShareInfo;
import com.valsaro.beishop.bdbase.share.core.ShareHelper;
import com.valsaro.beishop.bdbase.share.interfaces.ProductShareDialog;

/**
 * Shares products through the product share dialog (the one that tells the sharer what they
 * earn).
 */
public class DefaultShareHelper implements ShareHelper {

    private final ProductShareDialog dialog;

    private DefaultShareHelper(ProductShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void showShareDialog(Activity activity, ShareInfo shareInfo, int commission,
                                ShareDialogAdapter.OnShareDialogListener listener) {
        dialog.show(activity, shareInfo, commission, listener);
    }

    @Override
    public void share(Activity activity, int platform, ShareInfo shareInfo) {
        dialog.share(activity, platform, shareInfo);
    }

    @Override
    public void dismissDialog() {
        dialog.dismissDialog();
    }

    public static class Builder {
        public DefaultShareHelper build() {
            return new DefaultShareHelper(new ShareDialog.ShareDialogFactory().createProductDialog());
        }
    }
}
