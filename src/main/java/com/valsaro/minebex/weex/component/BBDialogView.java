package com.valsaro.minebex.weex.component;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.component.WXComponent;

/**
 * "bb-dialog": its children shown in a dialog above the page while "show" is true.
 */
public class BBDialogView extends WXComponent {

    private FrameLayout mContent;
    private Dialog mDialog;
    private boolean mCancelable = true;

    public BBDialogView(WXSDKInstance instance) {
        super(instance);
    }

    @Override
    protected View initComponentHostView(Context context) {
        mContent = new FrameLayout(context);
        return mContent;
    }

    public void setCancelable(boolean cancelable) {
        mCancelable = cancelable;
        if (mDialog != null) {
            mDialog.setCancelable(cancelable);
        }
    }

    public void setShow(boolean show) {
        if (show) {
            show();
        } else {
            dismiss();
        }
    }

    private void show() {
        Context context = getContext();
        if (mContent == null || context == null) {
            return;
        }
        if (mDialog == null) {
            mDialog = new Dialog(context);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (mContent.getParent() instanceof ViewGroup) {
                ((ViewGroup) mContent.getParent()).removeView(mContent);
            }
            mDialog.setContentView(mContent);
            Window window = mDialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
        mDialog.setCancelable(mCancelable);
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    private void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    public void destroy() {
        dismiss();
        mDialog = null;
        super.destroy();
    }
}
