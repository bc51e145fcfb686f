package com.valsaro.beishop.bdbase.share.core;

import android.app.Activity;

import com.minebex.common.share.view.ShareDialogAdapter;
import com.valsaro.beishop.bdbase.share.ShareInfo;

/**
 * Shows the share dialog for a product and shares it to the platform the user picks.
 */
public interface ShareHelper {

    /**
     * Shows the dialog; commission is what the sharer earns, in cents.
     */
    void showShareDialog(Activity activity, ShareInfo shareInfo, int commission,
                         ShareDialogAdapter.OnShareDialogListener listener);

    void share(Activity activity, int platform, ShareInfo shareInfo);

    void dismissDialog();
}
