package com.minebex.common.share.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.common.share.R;

/**
 * The share sheet: an optional header view over a grid of the platforms and a cancel line, at
 * the bottom of the screen. The chosen platform's number goes to the listener (the sheet closes
 * first); closing the sheet in any way reports onShareDialogDismiss.
 */
public class ShareDialog {
    private View headerView;
    private Dialog dialog;

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    /** platforms: see {@link ShareDialogAdapter#ShareDialogAdapter}. */
    public void show(Context context, String platforms, final ShareDialogAdapter.OnShareDialogListener listener) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        final Dialog sheet = new Dialog(context);
        sheet.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        if (headerView != null) {
            if (headerView.getParent() instanceof ViewGroup) {
                ((ViewGroup) headerView.getParent()).removeView(headerView);
            }
            root.addView(headerView);
        }
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        GridView grid = new GridView(context);
        grid.setNumColumns(4);
        grid.setPadding(pad, pad, pad, pad);
        grid.setAdapter(new ShareDialogAdapter(context, platforms, new ShareDialogAdapter.OnShareDialogListener() {
            @Override
            public void onShareDialogClick(int platform) {
                sheet.dismiss();
                if (listener != null) {
                    listener.onShareDialogClick(platform);
                }
            }

            @Override
            public void onShareDialogDismiss() {
            }
        }));
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView cancel = new TextView(context);
        cancel.setText(android.R.string.cancel);
        cancel.setGravity(Gravity.CENTER);
        cancel.setPadding(pad, pad, pad, pad);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sheet.dismiss();
            }
        });
        root.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        sheet.setContentView(root);
        sheet.setCanceledOnTouchOutside(true);
        sheet.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (listener != null) {
                    listener.onShareDialogDismiss();
                }
            }
        });
        Window window = sheet.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.WindowDialogAnimation);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        dialog = sheet;
        sheet.show();
    }
}
