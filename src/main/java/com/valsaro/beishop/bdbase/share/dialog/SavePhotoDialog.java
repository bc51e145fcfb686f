/*
 * Shows a bitmap at a fixed share of the screen width in a dimmed, non-cancelable dialog, and
 * saves it only when the user taps the image or the save button. That tap tracks a click and asks
 * the host activity for storage permission, passing this object as the callback. On a grant,
 * execute saves the bitmap, dismisses the dialog, toasts the result and recycles the bitmap. The
 * close button tracks its own click, dismisses and recycles. No dismiss listener is set, so each
 * of these two paths recycles the bitmap itself.
 */
package com.valsaro.beishop.bdbase.share.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dovar.dtoast.DToast;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.PermissionsHelper;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.PermissionCheckListener;
import com.valsaro.beishop.bdbase.PermissionListener;
import com.valsaro.beishop.bdbase.R;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.Map;

public class SavePhotoDialog implements PermissionListener {
    private Dialog dialog;
    private Activity activity;
    private Map<String, Object> eventData;
    private RoundedImageView photoView;
    private ImageView closeButton;

    private Bitmap bitmap;
    private static final float WIDTH_RATIO = 0.65f;
    private static final float DIM_AMOUNT = 0.85f;
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.iv_close) {
                if (eventData != null) {
                    EventTracker.getInstance().trackClick("关闭保存图片保存至相册", eventData);
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Recycled only after the dismiss, and then set to null so the field never points
                // at a released bitmap.
                if (bitmap != null) {
                    bitmap.recycle();
                    bitmap = null;
                }
            } else if (v.getId() == R.id.fl_share_timeline || v.getId() == R.id.fl_content) {
                if (eventData != null) {
                    EventTracker.getInstance().trackClick("点击保存图片保存至相册", eventData);
                }
                // The view's context is the dialog's themed wrapper, so it is unwrapped to reach
                // the activity that runs the permission check. If that activity is not a
                // PermissionCheckListener, the tap only tracks the click.
                Activity activity = findActivity(v.getContext());
                if (activity instanceof PermissionCheckListener) {
                    ((PermissionCheckListener) activity).startPermissionCheck(SavePhotoDialog.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            }
        }
    };

    public SavePhotoDialog(Activity context, Bitmap bitmap) {
        dialog = new Dialog(context, R.style.dialog_dim);
        this.bitmap = bitmap;
        this.activity = context;

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View rootView = layoutInflater.inflate(R.layout.dialog_save_photo, null);
        photoView = rootView.findViewById(R.id.fl_content);
        closeButton = rootView.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(clickListener);
        rootView.findViewById(R.id.fl_share_timeline).setOnClickListener(clickListener);

        int width = (int) (DisplayUtils.getScreenWidth(context) * WIDTH_RATIO);
        // Height keeps the bitmap's aspect ratio, multiplying before dividing to keep precision.
        // On a 1080px screen the width is 702, and a 750x1334 bitmap gives 702*1334/750 = 1248.
        // The bitmap must be non-null and have a nonzero width.
        int height = width * bitmap.getHeight() / bitmap.getWidth();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
        photoView.setLayoutParams(layoutParams);
        photoView.setImageBitmap(this.bitmap);
        photoView.setOnClickListener(clickListener);

        // Gives the root the full screen width, with its height following the content.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(DisplayUtils.getScreenWidth(context), ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(rootView, params);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // Darkens what lies behind the dialog to 0.85 rather than leaving the theme's dim level.
        dialog.getWindow().setDimAmount(DIM_AMOUNT);
    }

    /**
     * Swaps in another close drawable; it can be called any time after construction, because the
     * button is bound in the constructor.
     */
    public void setCloseIcon() {
        closeButton.setImageResource(R.drawable.ic_weex_share_close);
    }

    public void setEventData(Map<String, Object> eventData) {
        this.eventData = eventData;
    }

    private Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public void show() {
        if (dialog != null && !BdUtils.isActivityDestroyed(activity)) {
            dialog.show();
        }
    }

    @Override
    public void execute() {
        // The save must run before the recycle at the end of this method, since a recycled bitmap
        // can no longer be written out.
        boolean isSuccess = BdUtils.saveBitmap(dialog.getContext(), bitmap);
        if (dialog != null) {
            dialog.dismiss();
        }

        if (isSuccess) {
            DToast.showToast(activity, "成功保存至相册");
        } else {
            DToast.showToast(activity, "保存失败");
        }
        if (null != bitmap) {
            bitmap.recycle();
            bitmap = null;
        }

    }

    @Override
    public void showDenied() {
        // Both denial callbacks show the same storage-permission explanation dialog.
        PermissionsHelper.showPermissionDialog(findActivity(dialog.getContext()), R.string.string_permission_external_storage);
    }


    @Override
    public void showNeverAsk() {
        PermissionsHelper.showPermissionDialog(findActivity(dialog.getContext()), R.string.string_permission_external_storage);
    }


}
