/*
 * Shows a generated poster in a full-screen, non-cancelable dialog, with a row of share buttons
 * built from a string spec. The constructor sizes the poster to the screen, wires the close button
 * and calls addShareButtons to fill the button row. WeChat friend and timeline buttons share the
 * bitmap through ShareBuilder, send a share record request and close the dialog. Save-image hands
 * this dialog to the hosting activity's permission check, and execute holds the actual save. Copy
 * puts the url from the analytics map on the clipboard. Only the close button or a WeChat share
 * dismisses the dialog.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.common.share.util.ShareBuilder;
import com.dovar.dtoast.DToast;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.PermissionCheckListener;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.sharenew.model.SharePosterInfo;
import com.valsaro.beishop.bdbase.sharenew.request.ShareRecordRequest;
import com.valsaro.beishop.bdbase.sharenew.util.ShareUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.Map;

/**
 * 功能描述：海报分享弹框
 */
public class PosterShareDialog extends SharePosterDialog {
    /**
     * Total horizontal margin around the poster, in dp (65 on each side).
     */
    private final static float MARGIN_WIDTH = 65 * 2;
    /**
     * Total horizontal margin subtracted from the screen width before it is split among the share
     * buttons, in dp.
     */
    private final static float BUTTON_MARGIN = 12 * 2;
    private final static float CORNER_RADIUS = 6;
    private LinearLayout shareButtonContainer;
    private String eventName;
    /**
     * Sent only with the close event; it stays null unless setAnalyseParams is called first.
     */
    private Map<String, Object> analyseParams;

    public PosterShareDialog(Context context, Bitmap posterBitmap, SharePosterInfo posterInfo, String shareButtons) {
        super(context, posterBitmap, posterInfo);

        // dialog and bitmap are inherited fields set here; the click listeners, show and execute
        // all read them later.
        dialog = new Dialog(context, R.style.dialog_dim);
        bitmap = posterBitmap;

        View view = LayoutInflater.from(context).inflate(R.layout.share_weex_img, null);
        RoundedImageView posterImage = view.findViewById(R.id.fl_content);
        shareButtonContainer = view.findViewById(R.id.ll_share_button);
        View closeButton = view.findViewById(R.id.iv_close);
        ViewBindHelper.setViewTag(closeButton, "关闭");
        // Registers the close button under the tag "关闭" with the poster's tracking data, so the
        // close tap can be attributed.
        ViewBindHelper.manualBindNezhaData(closeButton, posterInfo.getNeZha());
        // The listener is a field initializer, and those run before this constructor body, so it
        // is already non-null here.
        closeButton.setOnClickListener(closeClickListener);

        // If dp2px(130) returns 390 on a 1080 px wide screen, the poster is 690 px wide.
        int width = DisplayUtils.getScreenWidth(context) - DisplayUtils.dp2px(MARGIN_WIDTH);

        // 计算高度
        int posterHeight = posterBitmap.getHeight();
        int posterWidth = posterBitmap.getWidth();
        // Keeps the bitmap's aspect ratio with integer division: a 800×1200 bitmap at width 690
        // gives 1200*690/800 = 1035.
        int height = posterHeight * width / posterWidth;

        // Only the width is fixed; WRAP_CONTENT lets the image view take its height from the
        // bitmap.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                width, ViewGroup.LayoutParams.WRAP_CONTENT);

        posterImage.setLayoutParams(lp);
        posterImage.setImageBitmap(bitmap);
        posterImage.setCornerRadius(DisplayUtils.dp2px(CORNER_RADIUS));

        addShareButtons(shareButtons);

        // The content spans the full screen width and height, so the layout positions the poster
        // and buttons itself.
        dialog.setContentView(view, new ViewGroup.LayoutParams(DisplayUtils.getScreenWidth(context), ViewGroup.LayoutParams.MATCH_PARENT));

        // Neither back nor an outside tap closes the dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // 设置弹框背景暗度
        dialog.getWindow().setDimAmount(DIM_AMOUNT);
    }

    private View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The id check keeps the tracking and dismiss tied to the close view only.
            if (v.getId() == R.id.iv_close) {
                eventName = "商品二维码图片_关闭";
                EventTracker.getInstance().trackEvent(eventName, analyseParams);
                if (dialog != null) dialog.dismiss();
            }
        }
    };

    /**
     * The spec must hold exactly one "@", and the keys after it are joined by "_". For
     * "poster@weixin_copy" two buttons are added, each (screenWidth − dp2px(24)) / 2 wide. Any
     * other number of "@" parts adds nothing and leaves the container as inflated.
     */
    private void addShareButtons(String shareButtons) {
        try {
            String[] strings = shareButtons.split("@");
            if (strings.length == 2) {
                String[] shareButtonsArr = strings[1].split("_");
                // Clears the layout's own children so that only the buttons from the spec remain.
                shareButtonContainer.removeAllViews();
                for (int i = 0; i < shareButtonsArr.length; i++) {
                    // Every button gets an equal share of the width, so more keys give narrower
                    // buttons.
                    int widthItem = (DisplayUtils.getScreenWidth(context) - DisplayUtils.dp2px(BUTTON_MARGIN)) / shareButtonsArr.length;
                    View shareButtonItem = LayoutInflater.from(context).inflate(R.layout.layout_poster_dialog_item, null);
                    ImageView ivShare = shareButtonItem.findViewById(R.id.iv_share);
                    TextView tvShare = shareButtonItem.findViewById(R.id.tv_share);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(widthItem, LinearLayout.LayoutParams.WRAP_CONTENT);
                    shareButtonItem.setLayoutParams(lp);

                    // A key that matches none of the branches still adds an item, with the
                    // layout's default icon and text and no click listener.
                    if (TextUtils.equals(shareButtonsArr[i], "weixin")) { // 微信
                        ivShare.setImageResource(R.drawable.ic_share_wechat);
                        tvShare.setText("分享好友");
                        shareButtonItem.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Stays null when the poster has no analytics map, and the share
                                // call then gets null.
                                Map analyseMap = null;
                                if (posterInfo != null && posterInfo.getAnalyseMap() != null) {
                                    analyseMap = posterInfo.getAnalyseMap().weixin;
                                }

                                // Called before the share so that the WeChat share is prepared
                                // from this poster's info.
                                ShareUtils.prepareNewWx(posterInfo);
                                ShareBuilder builder = new ShareBuilder.Builder()
                                        .setBitmap(bitmap)
                                        .build();
                                builder.share(BdUtils.getActivity(context), "weixin", 0, analyseMap);

                                // Runs right after the share call, without waiting for any share
                                // result.
                                reportShareRecord(posterInfo);

                                if (dialog != null) dialog.dismiss();
                            }
                        });
                    } else if (TextUtils.equals(shareButtonsArr[i], "timeline")) { // 朋友圈
                        ivShare.setImageResource(R.drawable.ic_share_wechat_pyq);
                        tvShare.setText("分享朋友圈");
                        shareButtonItem.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Map analyseMap = null;
                                if (posterInfo != null && posterInfo.getAnalyseMap() != null) {
                                    analyseMap = posterInfo.getAnalyseMap().timeline;
                                }

                                ShareUtils.prepareNewWx(posterInfo);
                                ShareBuilder builder = new ShareBuilder.Builder()
                                        .setBitmap(bitmap)
                                        .build();
                                builder.share(BdUtils.getActivity(context), "timeline", 0, analyseMap);

                                reportShareRecord(posterInfo);

                                if (dialog != null) dialog.dismiss();
                            }
                        });
                    } else if (TextUtils.equals(shareButtonsArr[i], "savephoto")) { // 保存图片
                        ivShare.setImageResource(R.drawable.ic_share_save_photo);
                        tvShare.setText("保存图片");
                        shareButtonItem.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Tracking happens only when an analytics map exists; the save
                                // itself does not depend on it.
                                if (posterInfo != null && posterInfo.getAnalyseMap() != null) {
                                    ShareUtils.trackShareEvent("savephoto", null, posterInfo.getAnalyseMap().savephoto);
                                }
                                Activity activity = BdUtils.getActivity(context);
                                // If the activity does not implement PermissionCheckListener, the
                                // tap does nothing, and the dialog stays open either way.
                                if (activity instanceof PermissionCheckListener) {
                                    ((PermissionCheckListener) activity).startPermissionCheck(PosterShareDialog.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                }
                            }
                        });
                    } else if (TextUtils.equals(shareButtonsArr[i], "copy")) { // 复制链接
                        ivShare.setImageResource(R.drawable.ic_share_copy_light);
                        tvShare.setText("复制链接");
                        shareButtonItem.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Map map = null;
                                if (posterInfo != null && posterInfo.getAnalyseMap() != null) {
                                    map = posterInfo.getAnalyseMap().copy;
                                    // The event is tracked before the url check, so a tap that
                                    // finds no url is still counted.
                                    ShareUtils.trackShareEvent("copy", null, map);
                                }
                                // The url must be present and non-null; otherwise the user sees
                                // "内容为空" and nothing is copied.
                                if (map != null && map.containsKey("url") && map.get("url") != null) {
                                    DisplayUtils.copyToClipboard(AppGlobals.getApplication(), map.get("url").toString(), "");
                                    DToast.showToast(BdUtils.getActivity(context), "复制成功");
                                } else {
                                    DToast.showToast(BdUtils.getActivity(context), "内容为空");
                                }
                            }
                        });
                    }
                    shareButtonContainer.addView(shareButtonItem);
                }
            }

        } catch (Exception e) {
            // A null spec or any failure while building stops the buttons from being added, but
            // the dialog is still built.
            e.printStackTrace();
        }
    }

    @Override
    public void show() {
        Activity activity = BdUtils.getActivity(context);
        // Shows only if the dialog is not already showing and its activity exists and is not
        // destroyed, so a repeat call or a late call does nothing.
        if (dialog != null && !dialog.isShowing() && activity != null && !BdUtils.isActivityDestroyed(activity)) {
            dialog.show();
        }
    }

    public void setAnalyseParams(Map<String, Object> analyseParams) {
        this.analyseParams = analyseParams;
    }

    /**
     * 上报分享记录
     */
    private void reportShareRecord(SharePosterInfo posterInfo) {
        // Reads extraData["share_record_request"], a map with "method", optional "http_type" and
        // optional "params". With no method, nothing is sent.
        if (posterInfo != null && posterInfo.extraData != null && posterInfo.extraData.containsKey("share_record_request")) {
            try {
                Map shareRecordRequest = (Map) posterInfo.extraData.get("share_record_request");
                String method = null;
                if (shareRecordRequest.containsKey("method")) {
                    method = (String) shareRecordRequest.get("method");
                }
                if (TextUtils.isEmpty(method)) {
                    return;
                }
                String httpType = null;
                if (shareRecordRequest.containsKey("http_type")) {
                    httpType = (String) shareRecordRequest.get("http_type");
                }
                Map params = null;
                if (shareRecordRequest.containsKey("params")) {
                    params = (Map) shareRecordRequest.get("params");
                }
                // The request runs asynchronously. A value with the wrong type fails its cast, and
                // the catch below drops the report silently.
                NetClient.executeAsync(new ShareRecordRequest(httpType, method, params));
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void execute() {
        // Uses the dialog's context for both the save and the toast. The result is shown as
        // "成功保存至相册" or "保存失败".
        boolean success = BdUtils.saveBitmap(dialog.getContext(), bitmap);
        if (success) {
            DToast.showToast(dialog.getContext(), "成功保存至相册");
        } else {
            DToast.showToast(dialog.getContext(), "保存失败");
        }
    }
}
