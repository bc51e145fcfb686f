/*
 * Builds a dimmed modal dialog that shows a given title and description, with an OK text and a
 * close icon that both dismiss it. The constructor does all the inflating, view wiring and sizing
 * up front, so show() only has to display the dialog.
 */
package com.valsaro.minebex.order.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;

/**
 * 奖励提示弹窗
 */

public class RewardTipDialog {

    private Dialog dialog;

    public RewardTipDialog(Context context,String title,String desc) {
        dialog = new Dialog(context, R.style.dialog_dim);
        View view = LayoutInflater.from(context).
                inflate(R.layout.layout_order_reward_tip_dialog, null);
        TextView tv_desc = view.findViewById(R.id.tv_desc);
        TextView tv_title = view.findViewById(R.id.tv_title);
        TextView tv_ok = view.findViewById(R.id.tv_ok);
        ImageView iv_close = view.findViewById(R.id.iv_close);
        tv_title.setText(title);
        tv_desc.setText(desc);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        tv_desc.setText(desc);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The width is 85% of the screen width and the height wraps its content. For example, a
        // 1080-pixel-wide screen gives (int) (1080 * 0.85) = 918 pixels.
        params.width = (int) (dialog.getContext().getResources().getDisplayMetrics().widthPixels * 0.85);
        dialog.setContentView(view, params);
    }

    public void show(){
        // The dialog is assigned in the constructor, so this check only matters if that assignment
        // is ever removed.
        if (dialog != null){
            dialog.show();
        }
    }


}
