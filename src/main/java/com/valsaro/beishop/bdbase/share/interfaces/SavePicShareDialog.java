/*
 * Declares the save-picture share dialog, extending ShareDialog, opened with a context, share data
 * and a listener for dialog events.
 */
package com.valsaro.beishop.bdbase.share.interfaces;

import android.content.Context;

import com.minebex.common.share.view.ShareDialogAdapter;
import com.valsaro.beishop.bdbase.share.ShareInfo;
import com.valsaro.beishop.bdbase.share.impl.ShareDialog;

public interface SavePicShareDialog extends ShareDialog {
    void show(Context context, ShareInfo shareInfo, ShareDialogAdapter.OnShareDialogListener listener);
}
