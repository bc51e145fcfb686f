/*
 * Shows a visitor-data poster in a non-cancelable dialog, with a close button and a save button.
 * Tapping save, or the poster itself, hands this dialog to the hosting activity's permission
 * check. execute then shares the bitmap to the WeChat timeline and dismisses the dialog. Building
 * the dialog also copies the poster's "copy_text" to the clipboard at once. The click listener
 * captures the timeline analytics map that execute later passes to the share.
 */
package com.valsaro.beishop.bdbase.sharenew.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.minebex.common.share.util.ShareBuilder;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.PermissionCheckListener;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.sharenew.model.SharePosterInfo;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.Map;

/**
 * 功能描述：海报分享弹框
 */
public class VisitorDataShareDialog extends SharePosterDialog {
    /**
     * Total horizontal margin around the poster, in dp.
     */
    private final static int MARGIN_WIDTH = 145;
    private ImageView closeButton;
    private RoundedImageView posterImage;
    /**
     * Filled in by the click listener on every tap; until a tap happens, execute passes null.
     */
    private Map timelineData = null;

    public VisitorDataShareDialog(Context context, Bitmap posterBitmap, SharePosterInfo posterInfo) {
        super(context, posterBitmap, posterInfo);

        dialog = new Dialog(context, R.style.dialog_dim);
        bitmap = posterBitmap;

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_share_visitor_data, null);
        posterImage = view.findViewById(R.id.fl_content);
        closeButton = view.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(clickListener);
        view.findViewById(R.id.tv_save).setOnClickListener(clickListener);

        // The poster width is the screen width minus dp2px(145).
        int width = DisplayUtils.getScreenWidth(context) - DisplayUtils.dp2px(MARGIN_WIDTH);

        // 计算高度
        int posterHeight = posterBitmap.getHeight();
        int posterWidth = posterBitmap.getWidth();
        int height = posterHeight * width / posterWidth;

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        posterImage.setLayoutParams(lp);
        posterImage.setImageBitmap(bitmap);
        // A radius of 0 gives the poster square corners.
        posterImage.setCornerRadius(DisplayUtils.dp2px(0));
        // A tap on the poster starts the same flow as the save button.
        posterImage.setOnClickListener(clickListener);

        // width + dp2px(145) adds back what was subtracted, so the content is exactly the screen
        // width.
        dialog.setContentView(view, new ViewGroup.LayoutParams(width + DisplayUtils.dp2px(MARGIN_WIDTH), ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // Runs during construction, so the text is copied even if show is never called.
        copyTextToClipboard(posterInfo);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (posterInfo != null && posterInfo.getAnalyseMap() != null) {
                timelineData = posterInfo.getAnalyseMap().timeline;
            }
            if (v.getId() == R.id.iv_close) {
                // The dialog is dismissed before the bitmap is recycled, because a recycled bitmap
                // must not be drawn by the image view.
                if (dialog != null) dialog.dismiss();
                if (bitmap != null) {
                    bitmap.recycle();
                    bitmap = null;
                }
            } else if (v.getId() == R.id.tv_save || v.getId() == R.id.fl_content) {
                // The activity is found from the clicked view's context.
                Activity activity = BdUtils.getActivity(v.getContext());
                if (activity instanceof PermissionCheckListener) {
                    ((PermissionCheckListener) activity).startPermissionCheck(VisitorDataShareDialog.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            }
        }
    };

    /**
     * 自动复制文案至剪贴板
     */
    private void copyTextToClipboard(SharePosterInfo posterInfo) {
        String copyText = null;
        // The "copy_text" value must be a String; an empty or missing value copies nothing.
        if (posterInfo != null && posterInfo.extraData != null && posterInfo.extraData.containsKey("copy_text")) {
            copyText = ((String) posterInfo.extraData.get("copy_text"));
        }
        if (!TextUtils.isEmpty(copyText)) {
            DisplayUtils.copyToClipboard(AppGlobals.getApplication(), copyText, "");
        }
    }

    @Override
    public void execute() {
        // Uses the app's current activity, not the dialog context. With no current activity it
        // returns without sharing or dismissing.
        Activity activity = AppGlobals.getCurrentActivity();
        if (activity == null) {
            return;
        }
        ShareBuilder builder = new ShareBuilder.Builder()
                .setBitmap(bitmap)
                .build();
        builder.share(activity, "timeline", 0, timelineData);
        // Dismisses through the inherited dismiss once the share has been started.
        dismiss();
    }

}
