/*
 * Declares the shop share dialog type, extending ShareDialog, shown with a context, the share data
 * and a dialog-event listener.
 */
package com.valsaro.beishop.bdbase.share.interfaces;

import android.content.Context;

import com.minebex.common.share.view.ShareDialogAdapter;
import com.valsaro.beishop.bdbase.share.ShareInfo;
import com.valsaro.beishop.bdbase.share.impl.ShareDialog;

public interface ShopShareDialog extends ShareDialog {
    void show(Context context, ShareInfo shareInfo, ShareDialogAdapter.OnShareDialogListener listener);
}
