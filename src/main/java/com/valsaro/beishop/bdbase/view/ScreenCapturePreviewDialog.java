/*
 * Shows a scaled-down preview of a captured bitmap, with buttons to close it, share it to WeChat
 * or save it to the gallery. It reuses the context, bitmap and dialog fields inherited from
 * SharePosterDialog, builds its own screen-width Dialog during construction, and resizes the
 * preview each time show is called. The WeChat button swaps the current page's analytics url for
 * the share url while sharing, then puts the old value back. The save button asks the hosting
 * activity for storage permission and reports a share event, and execute does the actual save and
 * shows a toast with the result.
 */
package com.valsaro.beishop.bdbase.view;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.minebex.android.hbautumn.utils.ScreenUtils;
import com.minebex.common.analyse.AnalyseTracker;
import com.minebex.common.share.util.ShareBuilder;
import com.dovar.dtoast.DToast;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.analyse.AnalyseManager;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.PermissionCheckListener;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.sharenew.dialog.SharePosterDialog;
import com.valsaro.beishop.bdbase.sharenew.model.SharePosterInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 截屏预览：分享到微信和保存图片
 */

public class ScreenCapturePreviewDialog extends SharePosterDialog implements View.OnClickListener {
    /**
     * Applied to both bitmap dimensions to build the displayed copy. The full-size bitmap stays as
     * it is for sharing and saving.
     */
    public static final float PREVIEW_SCALE = 0.4f;//预览时按此比例压缩截屏图片
    //TODO 预览界面大小按比例还是写死的屏幕宽度的k倍?
    public static final int SCREEN_WIDTH = ScreenUtils.getScreenWidth(AppGlobals.getApplication());//屏幕宽度
    /**
     * Read once from the application context when the class is loaded, so later size changes are
     * not reflected.
     */
    public static final int SCREEN_HEIGHT = ScreenUtils.getScreenHeight(AppGlobals.getApplication());//屏幕高度
    /**
     * The preview is 65% of the screen width, and its container is capped at 65% of the screen
     * height.
     */
    public static final int PREVIEW_WIDTH = (int) (SCREEN_WIDTH * 0.65f);
    public static final int PREVIEW_MAX_HEIGHT = (int) (SCREEN_HEIGHT * 0.65f);

    private View previewView;
    private View imageContainer;
    private ImageView imageView;
    private View closeView;
    private View weixinView;
    private View saveView;

    private String shareUrl;

    /**
     * 设置分享的url
     *
     */
    public void setUrl(String url) {
        this.shareUrl = url;
    }

    public ScreenCapturePreviewDialog(Context context, Bitmap bitmap, SharePosterInfo info) {
        super(context, bitmap, info);
        initDialog();
    }

    private void initDialog() {
        // Assigns the inherited dialog field, so execute's toasts use this dialog's context.
        dialog = new Dialog(context, R.style.dialog_dim);

        previewView = LayoutInflater.from(context).inflate(R.layout.layout_screen_capture_preview_dialog, null);

        imageContainer = previewView.findViewById(R.id.container_img);
        imageView = (ImageView) previewView.findViewById(R.id.iv_img);
        closeView = previewView.findViewById(R.id.iv_close);
        weixinView = previewView.findViewById(R.id.iv_share_weixin);
        saveView = previewView.findViewById(R.id.iv_share_save_img);

        closeView.setOnClickListener(this);
        saveView.setOnClickListener(this);
        weixinView.setOnClickListener(this);

        dialog.setContentView(previewView, new ViewGroup.LayoutParams(SCREEN_WIDTH, ViewGroup.LayoutParams.MATCH_PARENT));
        // Neither the back key nor an outside touch closes it. Only the close button, the WeChat
        // branch or a successful save calls dismiss.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setDimAmount(DIM_AMOUNT);
    }

    @Override
    public void show() {
        // Sizes are set before showing, so the dialog first appears at its final preview size.
        updatePreviewSize();
        super.show();
    }

    private void updatePreviewSize() {
        // With no bitmap, the views keep the sizes from the layout.
        if (bitmap == null) {
            return;
        }
        // Height that keeps the bitmap's aspect ratio at PREVIEW_WIDTH. Example: on a 1080x1920
        // screen, PREVIEW_WIDTH is 702 and the cap is 1248. A 1080x4000 capture gives 2600, so the
        // container is 1248 tall, the image view inside it is 2600 tall, and the displayed copy is
        // 432x1600.
        int originHeight = (int) ((float) bitmap.getHeight() / (float) bitmap.getWidth() * PREVIEW_WIDTH);
        imageContainer.getLayoutParams().width = PREVIEW_WIDTH;
        imageContainer.getLayoutParams().height = originHeight < PREVIEW_MAX_HEIGHT ? originHeight : PREVIEW_MAX_HEIGHT;

        int w = (int) (bitmap.getWidth() * PREVIEW_SCALE);
        int h = (int) (bitmap.getHeight() * PREVIEW_SCALE);

        // A filtered, scaled-down copy used only for display.
        Bitmap bp = Bitmap.createScaledBitmap(bitmap, w, h, true);
        imageView.getLayoutParams().width = PREVIEW_WIDTH;
        imageView.getLayoutParams().height = originHeight;
        imageView.setImageBitmap(bp);
    }

    @Override
    public void onClick(View v) {
        if (v == closeView) {
            dismiss();
        } else if (v == weixinView) {
            ShareBuilder.Builder builder = new ShareBuilder.Builder();

            HashMap<String, String> data = new HashMap<>();
            data.put("long_picture_channel", "weixin");

            Map<String, Object> map = AnalyseManager.getInstance().getCurrentPageInfo().extras;
            if (map == null) {
                map = new HashMap<>();
            }
            // 分享期间临时替换埋点中的url，分享后还原
            String oldUrl = (String) map.put("url", shareUrl);
            // Written back because a new map may have been created when extras was null.
            AnalyseManager.getInstance().getCurrentPageInfo().extras = map;
            builder.setBitmap(bitmap).build().share(BdUtils.getActivity(v.getContext()), "weixin", 0, data);
            if (oldUrl == null) {
                map.remove("url");
            } else {
                map.put("url", oldUrl);
            }
            AnalyseManager.getInstance().getCurrentPageInfo().extras = map;
            dismiss();
        } else if (v == saveView) {
            // Permission is requested only when the hosting activity implements
            // PermissionCheckListener. The event is reported in both cases.
            Activity activity = BdUtils.getActivity(context);
            if (activity instanceof PermissionCheckListener) {
                ((PermissionCheckListener) activity).startPermissionCheck(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            reportShareEvent();
        }

    }

    private void reportShareEvent() {
        // Builds the event_share payload from the share url, the long picture channel, the save
        // picture sub-channel and the current router name.
        HashMap<String, Object> map = new HashMap<>();
        map.put("e_name", "调用分享组件");
        map.put("url", shareUrl);
        map.put("channel", "long picture");
        HashMap<String, String> data = new HashMap<>();
        data.put("long_picture_channel", "save picture");
        map.put("kvs", data);
        map.put("router", AnalyseManager.getInstance().getCurrentPageInfo().routerName);
        AnalyseTracker.getInstance().onEvent("event_share", map);
    }

    @Override
    public void execute() {
        // Saves the full-size bitmap, not the preview copy. On failure the dialog stays open so
        // the user can try again.
        if (BdUtils.saveBitmap(dialog.getContext(), bitmap)) {
            DToast.showToast(dialog.getContext(), "成功保存至相册");
            dismiss();
        } else {
            DToast.showToast(dialog.getContext(), "保存失败");
        }
    }

}
