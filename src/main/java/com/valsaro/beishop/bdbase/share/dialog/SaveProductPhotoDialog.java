/*
 * Shows a bitmap in a fixed-width dialog with a close button, a friend-share button and a save
 * button. After a save the dialog stays open and reports the outcome in an inline status line as
 * well as a toast. Each button stores an event name in eventName. The dismiss listener recycles
 * the bitmap and tracks that name, or a fallback name when the dialog closed without any button.
 * The save button tracks its click at once and then asks the host activity for storage permission,
 * with execute as the granted callback and both denial callbacks showing an explanation.
 */
package com.valsaro.beishop.bdbase.share.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.minebex.common.share.util.ShareBuilder;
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

public class SaveProductPhotoDialog implements PermissionListener {
    private AppCompatDialog dialog;
    private Activity activity;
    private Map<String, Object> eventData;
    /**
     * Kept INVISIBLE, so it still takes its space, until execute reports a save result.
     */
    private TextView statusText;

    private Bitmap bitmap;
    /**
     * Holds the name of the last button pressed; it stays null when the dialog closes another way,
     * such as a cancel, which the dismiss listener maps to the fallback name.
     */
    private String eventName;
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.iv_close) {
                eventName = "商品二维码图片_关闭";
                if (dialog != null) {
                    dialog.dismiss();
                }
            } else if (v.getId() == R.id.fl_share_weixin) {
                eventName = "商品二维码图片_微信好友";
                // The bitmap goes to the share before the dismiss, whose listener recycles it.
                new ShareBuilder.Builder().setBitmap(bitmap).build().share(findActivity(v.getContext()), "weixin", 0, null);
                if (dialog != null) {
                    dialog.dismiss();
                }

            } else if (v.getId() == R.id.fl_share_timeline) {
                eventName = "商品二维码图片_保存图片";
                // The save click is tracked here rather than on dismiss, because saving leaves the
                // dialog open.
                EventTracker.getInstance().trackClick(eventName, eventData);
                // Unlike the share branch, this checks the stored activity field directly instead
                // of unwrapping the view's context.
                if (activity instanceof PermissionCheckListener) {
                    ((PermissionCheckListener) activity).startPermissionCheck(SaveProductPhotoDialog.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            }
        }
    };

    public SaveProductPhotoDialog(Activity context, Bitmap bitmap) {
        dialog = new AppCompatDialog(context, R.style.Theme_Bd_Dialog);
        activity = context;
        this.bitmap = bitmap;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View rootView = layoutInflater.inflate(R.layout.dialog_save_product_photo, null);
        RoundedImageView fl_content = rootView.findViewById(R.id.fl_content);
        rootView.findViewById(R.id.iv_close).setOnClickListener(clickListener);
        rootView.findViewById(R.id.fl_share_weixin).setOnClickListener(clickListener);
        rootView.findViewById(R.id.fl_share_timeline).setOnClickListener(clickListener);
        statusText = rootView.findViewById(R.id.tv_save);
        statusText.setVisibility(View.INVISIBLE);

        // The dialog width is the screen width minus 100dp, and the image height follows the
        // bitmap's ratio. With a 1080px screen, a dp2px(100) of 300 and a 600x900 bitmap, the
        // width is 780 and the height 780*900/600 = 1170.
        int contentWidth = DisplayUtils.getScreenWidth(context) - DisplayUtils.dp2px(100);
        int contentHeight = contentWidth * bitmap.getHeight() / bitmap.getWidth();
        // MATCH_PARENT lets the image fill the window, whose width is set to contentWidth below.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, contentHeight);
        fl_content.setLayoutParams(layoutParams);
        fl_content.setImageBitmap(this.bitmap);
        // A radius of 0 gives square corners.
        fl_content.setCornerRadius(DisplayUtils.dp2px(0));
        fl_content.setOnClickListener(clickListener);

        dialog.setContentView(rootView);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams dialogWindowLayoutParams = dialogWindow.getAttributes();
        // The window width, not the image view, fixes the dialog's width; the height wraps the
        // content.
        dialogWindowLayoutParams.width = contentWidth;
        dialogWindowLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setGravity(Gravity.CENTER_VERTICAL);
        dialogWindow.setAttributes(dialogWindowLayoutParams);

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (SaveProductPhotoDialog.this.bitmap != null) {
                    SaveProductPhotoDialog.this.bitmap.recycle();
                    SaveProductPhotoDialog.this.bitmap = null;
                }

                // Tracks only when setEventData supplied a map; an empty or null eventName falls
                // back to the other-area close name.
                if (eventData != null) {
                    if (!TextUtils.isEmpty(eventName)) {
                        EventTracker.getInstance().trackClick(eventName, eventData);
                    } else {
                        EventTracker.getInstance().trackClick("商品二维码图片_其他区域关闭", eventData);
                    }
                }
            }
        });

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
        // The dialog is not dismissed here, so the bitmap stays alive and the status line remains
        // visible; a failed save can be retried with the same button.
        boolean isSuccess = BdUtils.saveBitmap(dialog.getContext(), bitmap);
        statusText.setVisibility(View.VISIBLE);
        if (isSuccess) {
            statusText.setText("图片已保存到手机相册～");
            DToast.showToast(activity, "成功保存至相册");
        } else {
            statusText.setText("图片保存失败，请重新尝试");
            DToast.showToast(activity, "保存失败");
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
