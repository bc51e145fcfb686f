/*
 * Inflates the simple dialog layout into a dimmed Dialog and stores its views in the BaseDialog
 * fields. model.mIsDoubleButton decides whether the single or the double button row is visible,
 * and mDialogTitle fills the title. The bottom and close buttons dismiss the dialog. The left and
 * right buttons get no listener here, so callers attach their own after createDialog returns.
 */
package com.valsaro.minebex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.base.R;
import com.valsaro.minebex.model.SingleButtonModel;

public class SingleButtonDialog extends BaseDialog<SingleButtonModel> {
    public TextView titleView;
    @Override
    public Dialog createDialog(Context context, SingleButtonModel model) {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.layout_dialog_simple, null);
        singleButtonLayout = (LinearLayout) dialogView.findViewById(R.id.ll_single_button);
        doubleButtonLayout = (LinearLayout) dialogView.findViewById(R.id.ll_double_button);
        leftButton = (Button) dialogView.findViewById(R.id.left_button);
        rightButton = (Button) dialogView.findViewById(R.id.right_button);

        bottomButton = (Button) dialogView.findViewById(R.id.botton_button);
        // The listener reads the dialog field, which is assigned only further down. Clicks can
        // only happen after the dialog is shown, so it is set by then.
        bottomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        closeButton = (ImageView) dialogView.findViewById(R.id.shake_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Exactly one of the two button rows is visible, and the other is GONE so it takes no
        // space.
        if (model.mIsDoubleButton) {
            singleButtonLayout.setVisibility(View.GONE);
            doubleButtonLayout.setVisibility(View.VISIBLE);
        } else {
            singleButtonLayout.setVisibility(View.VISIBLE);
            doubleButtonLayout.setVisibility(View.GONE);
        }

        titleView = (TextView) dialogView.findViewById(R.id.tv_title);
        titleView.setText(model.mDialogTitle);

        // The field is assigned here so that dismissIfShowing and the dismiss listeners above
        // refer to this instance.
        dialog = new Dialog(context, R.style.dialog_dim);
        dialog.setContentView(dialogView);

        return dialog;
    }
}
