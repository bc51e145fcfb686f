/*
 * Shows a dialog with an avatar and with follow, exit and close controls. Follow and exit only
 * forward to an OnExitFollowListener and leave dismissing to it, while close dismisses the dialog
 * itself. Callers set the listener, then call showWithAvatar, which starts the image load and
 * shows the dialog if the host activity is still alive.
 */
package com.valsaro.beidian.bdlive.view;

import com.valsaro.minebex.imageloader.ImageLoader;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.beidian.bdlive.R;
import com.valsaro.beishop.bdbase.BdUtils;

public class LiveExitFollowDialog extends Dialog {
    private TextView titleView;
    private ImageView closeView;
    private TextView followView;
    private TextView exitView;
    private CircleImageView avatarView;

    private View contentView;
    private OnExitFollowListener listener;
    private Context context;

    /**
     * Subtracted once from the screen width, not once per side, to size the content.
     */
    private static final float SIDE_MARGIN_DP=75.f;

    public LiveExitFollowDialog(@NonNull Context context) {
        this(context, R.style.dialog_dim);
    }

    public LiveExitFollowDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        if (getWindow()!=null) {
            getWindow().setWindowAnimations(R.style.BdBaseDialogAnimation);
        }
        initViews();
    }

    private LiveExitFollowDialog initViews() {
        contentView = getLayoutInflater().inflate(R.layout.layout_exit_follow, null);
        avatarView = contentView.findViewById(R.id.iv_avatar);
        titleView = contentView.findViewById(R.id.tv_title);
        closeView = contentView.findViewById(R.id.iv_close);
        followView = contentView.findViewById(R.id.tv_follow);
        exitView = contentView.findViewById(R.id.tv_exit);

        // The width is the screen width less the dp2px value of SIDE_MARGIN_DP, and the height
        // wraps the content. For example, if that value is 225 on a 1080-wide screen, the content
        // is 855 wide.
        int screenWidth = BdUtils.getScreenWidth(context) - DisplayUtils.dp2px(SIDE_MARGIN_DP);
        ViewGroup.LayoutParams contentLayoutParams = new ViewGroup.LayoutParams(screenWidth,ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(contentView, contentLayoutParams);

        exitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at click time, so it may be set after construction.
                // With no listener set, the tap is ignored and the dialog stays open.
                if (listener != null) {
                    listener.onExitClick();
                }
            }
        });

        followView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFollowClick();
                }
            }
        });

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses only when the host activity exists and is not destroyed, and the
                // dialog is showing.
                Activity contextActivity = BdUtils.getActivity(LiveExitFollowDialog.this.context);
                if (contextActivity != null && !BdUtils.isActivityDestroyed(contextActivity)
                        && LiveExitFollowDialog.this.isShowing()) {
                    dismiss();
                }
            }
        });
        return this;
    }

    public void showWithAvatar(String avatarUrl) {
        // The avatar load starts even when the dialog then ends up not being shown.
        ImageLoader.with(context).load(avatarUrl).into(avatarView);
        if (!BdUtils.isActivityDestroyed(BdUtils.getActivity(LiveExitFollowDialog.this.context))) {
            show();
        }
    }
    public void setOnExitFollowListener(OnExitFollowListener listener) {
        this.listener = listener;
    }

    public interface OnExitFollowListener {
        void onFollowClick();

        void onExitClick();
    }
}
