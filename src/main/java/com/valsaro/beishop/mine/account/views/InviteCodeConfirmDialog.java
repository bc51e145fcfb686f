/*
 * A modal dialog shows the inviter's avatar, nickname and invite code and asks the user to confirm
 * or cancel. The confirm listener comes through the constructor, while the optional cancel
 * listener is added with setCancelListener. Both listeners are checked for null when their button
 * is tapped.
 */
package com.valsaro.beishop.mine.account.views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.account.model.InviteConfirmInfo;

public class InviteCodeConfirmDialog extends Dialog {
    private InviteCodeCancelListener cancelListener;

    public InviteCodeConfirmDialog(Context context, InviteConfirmInfo inviteConfirmInfo, final InviteCodeConfirmListener confirmListener) {

        super(context, R.style.HBCustomContentDialogTheme);
        setContentView(R.layout.layout_login_invite_code_confirm_dialog);
        // Back presses and outside taps cannot close the dialog, so it closes only through its
        // cancel button or from code.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        CircleImageView ivAvatar = (CircleImageView) findViewById(R.id.iv_avatar);
        TextView tvName = (TextView) findViewById(R.id.tv_name);
        TextView tvInvitedCode = (TextView) findViewById(R.id.tv_invite_code);
        TextView tvCancel = (TextView) findViewById(R.id.tv_cancel);
        TextView tvConfirm = (TextView) findViewById(R.id.tv_confirm);

        ImageLoader.with(context).load(inviteConfirmInfo.avatar).asAvatar().into(ivAvatar);
        tvName.setText(inviteConfirmInfo.nick);
        tvInvitedCode.setText(inviteConfirmInfo.offerCode);

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm does not dismiss the dialog, so the listener or the caller has to close
                // it.
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel callback runs before dismissing. Because the field is read at click
                // time, setCancelListener may be called any time before the tap.
                if (cancelListener != null)
                    cancelListener.onCancel();

                InviteCodeConfirmDialog.this.dismiss();
            }
        });
    }

    public void setCancelListener(InviteCodeCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public interface InviteCodeConfirmListener {
        void onConfirm();
    }

    public interface InviteCodeCancelListener {
        void onCancel();
    }
}
