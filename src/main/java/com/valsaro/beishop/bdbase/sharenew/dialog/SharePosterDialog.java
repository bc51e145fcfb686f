/*
 * Base for poster dialogs. It holds a context, a bitmap and poster info, while subclasses create
 * the Dialog itself. show attaches the Dialog only to a live Activity and installs a dismiss
 * listener that forwards to any caller listener and recycles the bitmap. As a PermissionListener,
 * it receives the permission flow's callbacks. execute is a no-op for subclasses to replace, and
 * both denial callbacks show a storage-permission explanation.
 */
package com.valsaro.beishop.bdbase.sharenew.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;

import com.valsaro.minebex.utils.PermissionsHelper;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.PermissionListener;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.sharenew.model.SharePosterInfo;

/**
 * 分享带保存图片的一级类
 * */

public class SharePosterDialog implements PermissionListener {
    public static final float DIM_AMOUNT = 0.85f;
    protected Dialog dialog;
    protected Context context;
    protected Bitmap bitmap;
    protected DialogInterface.OnDismissListener dismissListener;
    protected SharePosterInfo posterInfo;

    public SharePosterDialog(Context context, Bitmap bitmap, SharePosterInfo posterInfo) {
        this.context = context;
        this.bitmap = bitmap;
        this.posterInfo = posterInfo;
    }

    /**
     * Returns null until a subclass constructor has assigned the dialog.
     */
    public Dialog getDialog() {
        return dialog;
    }

    public void show() {
        Activity activity = BdUtils.getActivity(this.context);;

        // Does nothing if no dialog was created, if it is already showing, or if there is no live
        // Activity.
        if (dialog != null && !dialog.isShowing() && activity!= null && !BdUtils.isActivityDestroyed(activity)) {
            // Installed on every show, so it replaces any dismiss listener set directly on the
            // Dialog. Callers should use setOnDismissListener instead.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (dismissListener != null) {
                        dismissListener.onDismiss(dialog);
                    }
                    // The isRecycled check skips bitmaps that were already recycled elsewhere but
                    // not cleared to null.
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                        bitmap = null;
                    }
                }
            });
            dialog.show();
        }

    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void execute() {

    }

    @Override
    public void showDenied() {
        // Both the denied case and the never-ask case show the same storage-permission explanation
        // dialog.
        PermissionsHelper.showPermissionDialog(BdUtils.getActivity(context), R.string.string_permission_external_storage);
    }

    @Override
    public void showNeverAsk() {
        PermissionsHelper.showPermissionDialog(BdUtils.getActivity(context), R.string.string_permission_external_storage);
    }

}
