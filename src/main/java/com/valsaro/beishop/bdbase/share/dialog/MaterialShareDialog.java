/*
 * Shows a picture in a dialog that cannot be cancelled by back press or outside taps, with buttons
 * to close it, save it to the album, or share it as an image to weixin or timeline. The
 * constructor sizes the image to the screen and sends every button to one click listener; show
 * must then be called separately. Saving goes through the host Activity's permission check, which
 * calls back into execute, showDenied or showNeverAsk. The bitmap is shared state: closing and a
 * finished save recycle it and clear the field. The ShareContent from setShareInfo is used only
 * for tracking.
 */
package com.valsaro.beishop.bdbase.share.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.minebex.common.share.util.ShareBuilder;
import com.dovar.dtoast.DToast;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.PermissionsHelper;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.PermissionCheckListener;
import com.valsaro.beishop.bdbase.PermissionListener;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.share.ShareContent;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * 展示图片并提供保存、分享到微信的弹窗
 */
public class MaterialShareDialog implements PermissionListener {
    private static final int WEIXIN = 2;
    private static final int TIMELINE = 3;

    private Dialog dialog;
    /**
     * Recycled on close and after a successful or failed save, so the caller must not use this
     * bitmap after handing it over.
     */
    private Bitmap bitmap;
    private Activity activity;
    /**
     * Optional; while it is unset, trackShare returns without recording anything.
     */
    private ShareContent shareInfo;

    public MaterialShareDialog(Activity activity, Bitmap bitmap) {
        dialog = new Dialog(activity, R.style.dialog_dim);
        this.bitmap = bitmap;
        this.activity = activity;
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_material_share, null);
        RoundedImageView fl_content = view.findViewById(R.id.fl_content);

        view.findViewById(R.id.iv_close).setOnClickListener(clickListener);
        view.findViewById(R.id.tv_save_img).setOnClickListener(clickListener);
        view.findViewById(R.id.tv_share_timeline).setOnClickListener(clickListener);
        view.findViewById(R.id.tv_share_weixin).setOnClickListener(clickListener);

        // The width is the screen width minus 60dp, and the height keeps the bitmap's aspect
        // ratio. For example, on a 1080px screen at 3x density the width is 1080-180=900, and a
        // 600x800 bitmap gets 800*900/600=1200px. Integer division truncates the result, and a
        // zero-width bitmap would throw ArithmeticException.
        int width = DisplayUtils.getScreenWidth(activity) - DisplayUtils.dp2px(60.0F);
        int height = bitmap.getHeight() * width / bitmap.getWidth();
        fl_content.setLayoutParams(new RelativeLayout.LayoutParams(-1, height));
        fl_content.setImageBitmap(this.bitmap);
        fl_content.setCornerRadius((float) DisplayUtils.dp2px(6.0F));
        fl_content.setOnClickListener(clickListener);

        dialog.setContentView(view, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The dialog closes only through its own buttons, a share, or a finished save.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.iv_close) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (bitmap != null) {
                    bitmap.recycle();
                    bitmap = null;
                }
            } else if (view.getId() == R.id.tv_save_img) {
                // The loading dialog is shown only when the permission check will actually start,
                // so one of the three permission callbacks later dismisses it.
                if (activity instanceof BaseActivity && findActivity(view.getContext()) instanceof PermissionCheckListener) {
                    ((BaseActivity) activity).showLoadingDialog("");
                }
                // This local variable shadows the field and is the Activity asked for
                // WRITE_EXTERNAL_STORAGE; without a PermissionCheckListener, nothing is saved.
                Activity activity = findActivity(view.getContext());
                if (activity instanceof PermissionCheckListener) {
                    ((PermissionCheckListener) activity).startPermissionCheck(MaterialShareDialog.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                String track = "";
                EventTracker.getInstance().trackClick(null, track, null);
                trackShare(track);
            } else if (view.getId() == R.id.tv_share_timeline) {
                shareToPlatform(activity, TIMELINE);
            } else if (view.getId() == R.id.tv_share_weixin) {
                shareToPlatform(activity, WEIXIN);
            }
        }
    };

    /**
     * Walks down through ContextWrapper layers until it reaches an Activity; returns null for a
     * context that neither is nor wraps one.
     */
    private Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity)context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public void show() {
        // Skips showing when the host activity is destroyed, so the dialog is never attached to a
        // finished window.
        if (dialog != null && !BdUtils.isActivityDestroyed(activity)) {
            dialog.show();
        }
    }

    @Override
    public void execute() {
        // dialog is read here before the null check below, so it must be non-null. The bitmap is
        // saved before it is recycled at the end, and the dialog and loading indicator are closed
        // whatever the outcome.
        boolean isSuccesss = BdUtils.saveBitmap(dialog.getContext(), this.bitmap);
        if (dialog != null) {
            dialog.dismiss();
        }
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).dismissLoadingDialog();
        }
        if (isSuccesss) {
            DToast.showToast(activity, "成功保存至相册");
        } else {
            DToast.showToast(activity, "");
        }
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    @Override
    public void showDenied() {
        // Both denial paths hide the loading indicator and show the same storage-permission
        // explanation; the dialog and bitmap are kept, so the user can try saving again.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).dismissLoadingDialog();
        }
        PermissionsHelper.showPermissionDialog(findActivity(dialog.getContext()), R.string.string_permission_external_storage);
    }

    @Override
    public void showNeverAsk() {
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).dismissLoadingDialog();
        }
        PermissionsHelper.showPermissionDialog(findActivity(dialog.getContext()), R.string.string_permission_external_storage);
    }

    /**
     * 点击分享的真正执行代码
     *
     * @param activity 上下文
     * @param which    点击的菜单
     */
    public void shareToPlatform(Activity activity, int which) {
        // Both cases share the bitmap as an image rather than a link; afterwards the dialog is
        // dismissed for any which value, but the bitmap is not recycled.
        ShareBuilder.Builder builder = new ShareBuilder.Builder();
        String eventCategory = "";
        switch (which) {
            case WEIXIN:
                builder.setShareImage(true).setBitmap(bitmap);
                builder.build().share(activity, "weixin", 0, null);
                trackShare("");
                eventCategory = "分享微信好友";
                break;
            case TIMELINE:
                builder.setShareImage(true).setBitmap(bitmap);
                builder.build().share(activity, "timeline", 0, null);
                trackShare(eventCategory);
                break;
            default:
                break;
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        EventTracker.getInstance().trackClick(null, eventCategory, null);
    }

    private void trackShare(String track) {
        // Records only when shareInfo is set, has a title, and track is non-empty; the title
        // becomes the click name, and the other fields are added to the map only when present.
        if (shareInfo == null || TextUtils.isEmpty(shareInfo.title) || TextUtils.isEmpty(track)) {
            return;
        }

        Map eventMap = new HashMap<>();
        if (!TextUtils.isEmpty(shareInfo.desc)) {
            eventMap.put("router", shareInfo.desc);
        }
        // Concatenating price with a string never gives an empty result, so this entry is always
        // added.
        if (!TextUtils.isEmpty(shareInfo.price + "")) {
            eventMap.put("", shareInfo.price);
        }
        if (!TextUtils.isEmpty(shareInfo.img)) {
            eventMap.put("type", shareInfo.img);
        }
        eventMap.put("title", track);
        EventTracker.getInstance().trackClick(null, shareInfo.title, eventMap);
    }

    /**
     * Must be called before a save or share for trackShare to record anything.
     */
    public void setShareInfo(ShareContent shareInfo) {
        this.shareInfo = shareInfo;
    }
}
