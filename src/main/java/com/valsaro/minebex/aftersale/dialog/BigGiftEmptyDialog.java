/*
 * Shows a bottom-anchored, full-screen-width dialog telling the user there is nothing to pick. It
 * is built once in the constructor and displayed on demand through show(). Its close icon and
 * submit text both just dismiss it, and touching outside does not close it.
 */
package com.valsaro.minebex.aftersale.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.beishop.bdbase.BdUtils;

public class BigGiftEmptyDialog implements View.OnClickListener {
    private Dialog dialog;
    private Context context;

    public BigGiftEmptyDialog(Context context) {
        this.context = context;
        initView();
    }

    private void initView() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_big_gif_sku_empty, null);
        // Width is the screen width from BdUtils and height wraps the layout, so the sheet spans
        // edge to edge at the bottom of the screen.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(BdUtils.getScreenWidth(context), ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog = new Dialog(context, R.style.dialog_dim);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(rootView, params);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        rootView.findViewById(R.id.iv_close).setOnClickListener(this);
        rootView.findViewById(R.id.tv_submit).setOnClickListener(this);
    }

    public void show() {
        // The isShowing check makes repeated show() calls harmless while the dialog is already up.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close) {
            dismissDialog();
        } else if (id == R.id.tv_submit) {
            dismissDialog();
        }
    }
}
