/*
 * Shows a small 90dp square dialog with a circular progress bar and a percentage label, which the
 * user cannot cancel. Callers open it with showIfAllowed, push updates from any thread with
 * setProgress, and close it with dismissIfShowing. Showing and updating both look up the hosting
 * Activity from the stored context. If the context does not lead to an Activity, both calls do
 * nothing.
 */
package com.valsaro.beishop.bdbase.sharenew.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.view.CircleProgressbar;

/**
 * A progress dialog which can show current progress.
 */

public class LoadingProgressDialog extends Dialog {
    private CircleProgressbar progressBar;
    private TextView progressText;
    protected Context context;

    public LoadingProgressDialog(Context context) {
        super(context, R.style.TransparentDialog);
        this.context = context;
        // Inflated with a null parent, so the fixed 90dp size comes only from the layout params
        // passed to setContentView below.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_loading_progress, null);
        progressBar = view.findViewById(R.id.progress_bar);
        progressText = view.findViewById(R.id.tv_progress);
        setContentView(view, new ViewGroup.LayoutParams(DisplayUtils.dp2px(90.0f), DisplayUtils.dp2px(90.0f)));
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Posts to the Activity's UI thread so background work can report progress. For example, 42
     * sets the bar to 42 and the label to the saving text plus "42%". If no Activity is found, the
     * update is dropped silently.
     */
    public void setProgress(final int progress) {
        Activity activity = BdUtils.getActivity(this.context);
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressBar.setProgress(progress);
                    progressText.setText("保存中..." + progress + "%");
                }
            });
        }
    }

    public void showIfAllowed() {
        Activity activity = BdUtils.getActivity(context);
        // Skips the call when the dialog is already showing or when there is no live Activity to
        // attach the window to.
        if (!this.isShowing() && activity != null && !BdUtils.isActivityDestroyed(activity)) {
            this.show();
        }
    }

    public void dismissIfShowing() {
        if (this.isShowing()) {
            this.dismiss();
        }
    }
}
