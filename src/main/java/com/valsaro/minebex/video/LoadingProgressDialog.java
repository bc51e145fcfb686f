/*
 * Shows a square, non-cancelable dialog with a circular progress bar and a percentage label while
 * something is saved. The constructor inflates the layout and keeps both views. setProgress posts
 * each update to the UI thread of the Activity found from the stored context, so it can be called
 * from a worker thread. showSafely and dismissIfShowing guard show and dismiss, so repeated or
 * late calls do nothing.
 */
package com.valsaro.minebex.video;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.beishop.bdbase.view.CircleProgressbar;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.weex.R;

/**
 * 保存进度对话框
 */
public class LoadingProgressDialog extends Dialog {

    /**
     * Width and height in dp, converted to pixels for the content view's layout params, which
     * makes the dialog square.
     */
    private static final float DIALOG_SIZE = 90f;

    private TextView progressText;

    private CircleProgressbar progressBar;

    protected Context context;

    public LoadingProgressDialog(Context context) {
        super(context, R.style.TransparentDialog);
        this.context = context;

        View view = LayoutInflater.from(context).inflate(R.layout.beidian_layout_loading_progress, null);

        progressBar = view.findViewById(R.id.progress_bar);
        progressText = view.findViewById(R.id.tv_progress);
        setContentView(view, new ViewGroup.LayoutParams(DisplayUtils.dp2px(DIALOG_SIZE), DisplayUtils.dp2px(DIALOG_SIZE)));

        // Neither the back key nor a tap outside closes it; only dismissIfShowing or dismiss does.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void setProgress(final int progress) {
        // If the context does not resolve to an Activity, the update is dropped silently and the
        // views keep their old values.
        Activity mActivity = VideoUtils.getActivity(context);
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressBar.setProgress(progress);
                    // For progress 42 the label reads "保存中...42%"; the value is passed through
                    // without clamping.
                    progressText.setText("保存中..." + progress + "%");
                }
            });

        }
    }

    /**
     * 安全地显示对话框
     */
    public void showSafely() {
        Activity mActivity = VideoUtils.getActivity(context);
        // dialog未在展示，且存在可用context时才调用show()
        if (!isShowing() && mActivity != null && !VideoUtils.isActivityDestroyed(mActivity)) {
            show();
        }
    }

    /**
     * 如果dialog正在显示，则关闭
     */
    public void dismissIfShowing() {
        if (isShowing()) {
            dismiss();
        }
    }
}
