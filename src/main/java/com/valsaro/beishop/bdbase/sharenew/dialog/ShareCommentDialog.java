/*
 * Builds a full-height dimmed Dialog that previews a poster bitmap after a review, with optional
 * title and subtitle and buttons for sharing to WeChat chat, sharing to the timeline, or saving to
 * the gallery. The share buttons hand the bitmap and the matching analytics map to ShareBuilder,
 * then dismiss the dialog and recycle the bitmap. Saving goes through the Activity's permission
 * check, and the inherited permission callback runs execute. The show override adds an exposure
 * event on top of the base class's guarded show.
 */
package com.valsaro.beishop.bdbase.sharenew.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.common.share.util.ShareBuilder;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.PermissionCheckListener;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.sharenew.model.SharePosterInfo;
import com.valsaro.beishop.bdbase.sharenew.util.ShareUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.HashMap;
import java.util.Map;

public class ShareCommentDialog extends SharePosterDialog {
    /**
     * Used both for the image width as a fraction of screen width and for the scroll cap as a
     * fraction of screen height.
     */
    private static final float widthRatio = 0.65f;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.iv_close) {//关闭
                // Close is tracked with the "event_click" type and a fixed e_name, unlike the
                // share buttons, which use the poster's analytics map.
                Map<String, Object> eventMap = new HashMap<>();
                eventMap.put("e_name", "评价结果页_弹窗_关闭点击");
                EventTracker.getInstance().trackWithType("event_click", eventMap);
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (bitmap != null) {
                    bitmap.recycle();
                    bitmap = null;
                }
            } else if (v.getId() == R.id.ll_share_weixin) {//微信
                // trackMap stays null when there is no poster info or analytics map. The share
                // call is still made.
                Map trackMap = null;
                if (posterInfo != null && posterInfo.getAnalyseMap() != null) {
                    trackMap = posterInfo.getAnalyseMap().weixin;
                }
                ShareBuilder.Builder builder = new ShareBuilder.Builder();
                builder.setShowLoading(true)
                        .setBitmap(bitmap);
                // Share, dismiss and recycle happen only when the context is a BaseActivity.
                // Otherwise the tap has no effect. The bitmap is recycled right after the share
                // call returns.
                if (context instanceof BaseActivity) {
                    builder.build().share((Activity) context, "weixin", 0, trackMap);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    if (bitmap != null) {
                        bitmap.recycle();
                        bitmap = null;
                    }
                }
            } else if (v.getId() == R.id.ll_share_timeline) {//朋友圈
                // Same flow as the WeChat branch, but with the "timeline" channel and the timeline
                // analytics map.
                Map trackMap = null;
                if (posterInfo != null && posterInfo.getAnalyseMap() != null) {
                    trackMap = posterInfo.getAnalyseMap().timeline;
                }
                ShareBuilder.Builder builder = new ShareBuilder.Builder();
                builder.setShowLoading(true)
                        .setBitmap(bitmap);
                if (context instanceof BaseActivity) {
                    builder.build().share((Activity) context, "timeline", 0, trackMap);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    if (bitmap != null) {
                        bitmap.recycle();
                        bitmap = null;
                    }
                }
            } else if (v.getId() == R.id.ll_save_photo) {//保存图片
                // Only tracks here. The actual save happens later in execute, after the permission
                // check calls back.
                if (posterInfo != null && posterInfo.getAnalyseMap() != null) {
                    ShareUtils.trackShareEvent("savephoto", null, posterInfo.getAnalyseMap().savephoto);
                }

                Activity activity = BdUtils.getActivity(v.getContext());
                if (activity instanceof PermissionCheckListener) {
                    ((PermissionCheckListener) activity).startPermissionCheck(ShareCommentDialog.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            }
        }
    };

    public ShareCommentDialog(Context context, Bitmap bitmap, SharePosterInfo posterInfo) {
        super(context, bitmap, posterInfo);

        dialog = new Dialog(context, R.style.dialog_dim);

        this.bitmap = bitmap;

        final View view = LayoutInflater.from(context).inflate(R.layout.share_comment_dialog, null);
        ImageView ivClose = view.findViewById(R.id.iv_close);
        RoundedImageView ivImage = view.findViewById(R.id.iv_poster);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tvSubTitle = view.findViewById(R.id.tv_sub_title);
        LinearLayout llWeChat = view.findViewById(R.id.ll_share_weixin);
        LinearLayout llTimeLine = view.findViewById(R.id.ll_share_timeline);
        LinearLayout llSavePhoto = view.findViewById(R.id.ll_save_photo);

        // Each text view is shown only when its key is present, and its value must be a String for
        // the cast. If posterInfo or extraData is null, both keep the layout's default visibility.
        if (posterInfo != null && posterInfo.extraData != null) {
            if (posterInfo.extraData.containsKey("title")) {
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText((String) posterInfo.extraData.get("title"));
            } else {
                tvTitle.setVisibility(View.GONE);
            }
            if (posterInfo.extraData.containsKey("subtitle")) {
                tvSubTitle.setVisibility(View.VISIBLE);
                tvSubTitle.setText((String) posterInfo.extraData.get("subtitle"));
            } else {
                tvSubTitle.setVisibility(View.GONE);
            }
        }

        ivClose.setOnClickListener(clickListener);
        llWeChat.setOnClickListener(clickListener);
        llTimeLine.setOnClickListener(clickListener);
        llSavePhoto.setOnClickListener(clickListener);

        int contentWidth = (int) (DisplayUtils.getScreenWidth(context) * widthRatio);
        // Keeps the aspect ratio at 65% of screen width. On a 1080x1920 screen the width is 702.
        int contentHeight = contentWidth * bitmap.getHeight() / bitmap.getWidth();

        final View scrollView = view.findViewById(R.id.scroll_img);
        ViewGroup.LayoutParams scrollLayoutParams = scrollView.getLayoutParams();
        int maxHeight = (int) (DisplayUtils.getScreenHeight(context) * widthRatio);
        // With the cap at 1920*0.65 = 1248, a 1000x2000 bitmap gives 1404, so the scroll view is
        // fixed at 1248 and the image scrolls. A 1000x1000 bitmap gives 702, so the view wraps its
        // content.
        if (contentHeight > maxHeight) {
            //图片高度超过屏幕高度的0.65倍,有滚动条
            scrollLayoutParams.height = maxHeight;
        } else {
            scrollLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        scrollView.setLayoutParams(scrollLayoutParams);
        // Only the width is fixed. The image's height wraps inside the scroll view.
        FrameLayout.LayoutParams ivLayoutParams = new FrameLayout.LayoutParams(contentWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        ivImage.setLayoutParams(ivLayoutParams);


        ivImage.setImageBitmap(this.bitmap);
        // Full width and full height, unlike SavePhotoDialog's wrapped height.
        dialog.setContentView(view, new ViewGroup.LayoutParams(DisplayUtils.getScreenWidth(context), ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setDimAmount(DIM_AMOUNT);
    }

    @Override
    public void show() {
        // The base show may skip showing for a missing or finished Activity, but the exposure
        // event below is tracked regardless.
        super.show();
        Map<String, Object> eventMap = new HashMap<>();
        eventMap.put("e_name", "评价结果页_弹窗曝光");
        EventTracker.getInstance().trackWithType("float_start", eventMap);
    }

    @Override
    public void execute() {
        // Saves before dismissing. The Dialog keeps its context, so the toasts still work after
        // dismiss.
        boolean success = BdUtils.saveBitmap(dialog.getContext(), bitmap);

        if (dialog != null) {
            dialog.dismiss();
        }
        if (success) {
            com.dovar.dtoast.DToast.showToast(dialog.getContext(), "成功保存至相册");
        } else {
            com.dovar.dtoast.DToast.showToast(dialog.getContext(), "保存失败");
        }
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
