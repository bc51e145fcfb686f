/*
 * Declares the product share dialog; its show method takes an extra int type, unlike the sibling
 * three-argument dialog interfaces.
 */
package com.valsaro.beishop.bdbase.share.interfaces;

import android.content.Context;

import com.minebex.common.share.view.ShareDialogAdapter;
import com.valsaro.beishop.bdbase.share.ShareInfo;
import com.valsaro.beishop.bdbase.share.impl.ShareDialog;

public interface ProductShareDialog extends ShareDialog {

    void show(Context context, ShareInfo shareInfo, int type, ShareDialogAdapter.OnShareDialogListener listener);
}
