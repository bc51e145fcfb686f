/*
 * Shows a visitor-data poster bitmap in a dialog and copies the poster's caption to the clipboard
 * as soon as the dialog is built. Tapping the poster or the save label asks the hosting activity
 * for storage permission. When that check calls back into execute(), the bitmap is shared to the
 * WeChat timeline with the timeline analyse params. Closing the dialog recycles the bitmap.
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
 * 访客数据图
 */
public class VisitorDataPosterDialog extends SharePosterDialog {

    private RoundedImageView posterImage;
    private ImageView closeButton;
    /**
     * Refreshed from the poster's analyse map on every click, so execute() uses the timeline
     * params current at the last click.
     */
    private Map timelineParams = null;

    public VisitorDataPosterDialog(Context context, Bitmap shareBitmap, SharePosterInfo sharePosterInfo) {
        super(context, shareBitmap, sharePosterInfo);
        dialog = new Dialog(context, R.style.dialog_dim);

        bitmap = shareBitmap;
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_share_visitor_data, null);
        posterImage = layout.findViewById(R.id.fl_content);
        closeButton = layout.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(clickListener);

        layout.findViewById(R.id.tv_save).setOnClickListener(clickListener);

        // The image width is the screen width minus 100dp, e.g. 1080px at density 3 gives 780px;
        // the dialog uses the same width.
        int dialogWidth = DisplayUtils.getScreenWidth(context) - DisplayUtils.dp2px(100);
        int dialogHeightReal = bitmap.getHeight() * dialogWidth / bitmap.getWidth(); //图片真实高度

        posterImage.setLayoutParams(new FrameLayout.LayoutParams(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        posterImage.setImageBitmap(bitmap);
        // A zero radius draws the poster with square corners.
        posterImage.setCornerRadius(DisplayUtils.dp2px(0));
        posterImage.setOnClickListener(clickListener);

        dialog.setContentView(layout, new ViewGroup.LayoutParams(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        //复制文案到剪切板
        copyText(sharePosterInfo);
    }

    /**
     * 复制文案到剪切板
     * @param sharePosterInfo
     */
    private void copyText(SharePosterInfo sharePosterInfo) {
        String copyText = null;
        if(sharePosterInfo!=null && sharePosterInfo.extraData!=null && sharePosterInfo.extraData.containsKey("copy_text")) {
            copyText = (String) sharePosterInfo.extraData.get("copy_text");
        }

        // A missing or empty caption leaves the clipboard untouched.
        if(!TextUtils.isEmpty(copyText)) {
            DisplayUtils.copyToClipboard(AppGlobals.getApplication(), copyText, "");
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(posterInfo!=null && posterInfo.getAnalyseMap()!=null) {
                timelineParams = posterInfo.getAnalyseMap().timeline;
            }
            if(view.getId() == R.id.iv_close) { //关闭按钮
                if(dialog !=null) {
                    dialog.dismiss();
                }
                if(bitmap != null) {
                    bitmap.recycle();
                    bitmap = null;
                }
            } else if(view.getId() == R.id.tv_save || view.getId() == R.id.fl_content) { //申请存储权限后分享朋友圈
                Activity activity = BdUtils.getActivity(view.getContext());
                if (activity instanceof PermissionCheckListener) {
                    ((PermissionCheckListener) activity).startPermissionCheck(VisitorDataPosterDialog.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            }
        }
    };

    @Override
    public void execute() {
        // Uses the app's current activity, not the dialog's context; with no current activity,
        // nothing is shared and the dialog stays open.
        Activity activity = AppGlobals.getCurrentActivity();
        if(activity != null) {
            new ShareBuilder.Builder().setBitmap(bitmap).build().share(activity, "timeline", 0, timelineParams);
            dismiss();
        }
    }
}
