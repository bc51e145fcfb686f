/*
 * Wraps a full-screen dialog that shows an EmptyView in its failed state. Tapping the view's retry
 * action forwards to whatever reload listener is set at that moment, so the listener may be set
 * after construction.
 */
package com.valsaro.minebex.privacy;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.valsaro.minebex.compat.R;
import com.valsaro.minebex.views.EmptyView;

public class NetworkErrorDialog {
    private Context context;
    private Dialog dialog;

    private EmptyView emptyView;
    private OnReloadClickListener reloadListener;

    public NetworkErrorDialog(Context context) {
        this.context = context;

        // The fullscreen theme with no title bar makes the error screen cover the whole window.
        dialog = new Dialog(this.context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_network_error, null);
        emptyView = view.findViewById(R.id.empty_view);
        emptyView.resetAsFailed(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (reloadListener != null) {
                    reloadListener.onReload();
                }
            }
        });
        dialog.setContentView(view);
        // Back presses and outside touches cannot close it, so only dismiss(), for example from
        // the reload handler, removes the dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    public void setOnReloadClickListener(OnReloadClickListener reloadListener) {
        this.reloadListener = reloadListener;
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public interface OnReloadClickListener {
        void onReload();
    }
}
