/*
 * Shows a bitmap in a non-cancelable dialog with a close button and two share targets, and asks
 * the host activity for storage permission as soon as the dialog is built. When the permission
 * callback reaches execute, the bitmap is written out, the dialog is dismissed and a toast reports
 * the result; the denial callbacks show an explanation dialog instead. Every dismissal goes
 * through one dismiss listener, whichever path caused it. That listener recycles the bitmap and,
 * if setEventData was called, tracks the event map. Share clicks rename the map's e_name entry
 * before dismissing, so the tracked event reflects the chosen target.
 */
package com.valsaro.beishop.bdbase.share.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.minebex.common.analyse.AnalyseTracker;
import com.minebex.common.share.util.ShareBuilder;
import com.dovar.dtoast.DToast;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.PermissionsHelper;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.PermissionCheckListener;
import com.valsaro.beishop.bdbase.PermissionListener;
import com.valsaro.beishop.bdbase.R;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.Map;

public class SaveLargePhotoDialog implements PermissionListener {
    private Dialog dialog;
    private Activity activity;
    /**
     * Analytics map from setEventData; while it is null nothing is tracked. Share clicks write
     * into this same map, so the caller's map changes too.
     */
    private Map<String, Object> eventData;

    /**
     * Recycled and set to null on dismiss, so the caller must not use this bitmap after the dialog
     * closes.
     */
    private Bitmap bitmap;
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.iv_close) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            } else if (v.getId() == R.id.fl_share_weixin) {
                // The cast throws ClassCastException if e_name holds a non-String, and put fails
                // on a read-only map; either failure is only logged and the share still goes
                // ahead.
                try {
                    if (eventData != null && eventData.get("e_name") != null && !TextUtils.isEmpty((String) eventData.get("e_name"))) {
                        // For example an e_name of "save_photo" becomes "save_photo_分享好友", and the
                        // dismiss listener then tracks that new value.
                        String eName = (String) eventData.get("e_name") + "_" + "分享好友";
                        eventData.put("e_name", eName);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The target activity comes from unwrapping the view's context, and the dialog is
                // dismissed only after the share call returns.
                new ShareBuilder.Builder().setBitmap(bitmap).build().share(findActivity(v.getContext()), "weixin", 0, null);

                if (dialog != null) {
                    dialog.dismiss();
                }
            } else if (v.getId() == R.id.fl_share_timeline) {
                try {
                    if (eventData != null && eventData.get("e_name") != null && !TextUtils.isEmpty((String) eventData.get("e_name"))) {
                        String eName = (String) eventData.get("e_name") + "_" + "分享朋友圈";
                        eventData.put("e_name", eName);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                new ShareBuilder.Builder().setBitmap(bitmap).build().share(findActivity(v.getContext()), "timeline", 0, null);

                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        }
    };

    public SaveLargePhotoDialog(Activity context, Bitmap bitmap) {
        dialog = new Dialog(context, R.style.dialog_dim);
        this.activity = context;
        this.bitmap = bitmap;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View rootView = layoutInflater.inflate(R.layout.dialog_save_large_photo, null);
        RoundedImageView fl_content = rootView.findViewById(R.id.fl_content);
        rootView.findViewById(R.id.iv_close).setOnClickListener(clickListener);
        rootView.findViewById(R.id.fl_share_weixin).setOnClickListener(clickListener);
        rootView.findViewById(R.id.fl_share_timeline).setOnClickListener(clickListener);

        // The image spans the screen width minus 55dp and wraps its height; on a 1080px screen
        // where dp2px(55) gives 165, it is 915px wide.
        int contentWidth = DisplayUtils.getScreenWidth(context) - DisplayUtils.dp2px(55);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(contentWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        fl_content.setLayoutParams(layoutParams);
        fl_content.setImageBitmap(this.bitmap);
        fl_content.setCornerRadius(DisplayUtils.dp2px(6));
        fl_content.setOnClickListener(clickListener);

        dialog.setContentView(rootView);
        // Neither back nor an outside touch closes the dialog, so it closes only through the close
        // button, a share button or a completed save.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Runs on every dismiss path; because the field is set to null after recycling, a
                // repeated dismiss skips the recycle.
                if (SaveLargePhotoDialog.this.bitmap != null) {
                    SaveLargePhotoDialog.this.bitmap.recycle();
                    SaveLargePhotoDialog.this.bitmap = null;
                }
                try {
                    if (eventData != null) {
                        // Tracked under "event_click" once per dismiss; after a share the e_name
                        // already carries the share suffix, while the close button leaves it
                        // unchanged.
                        AnalyseTracker.getInstance().track("event_click", eventData);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The photo is saved as soon as the storage permission is granted
        if (activity instanceof PermissionCheckListener) {
            ((PermissionCheckListener) activity).startPermissionCheck(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    public void setEventData(Map<String, Object> eventData) {
        this.eventData = eventData;
    }

    private Activity findActivity(Context context) {
        // Walks the wrapper chain through getBaseContext until an Activity appears. Views in a
        // themed dialog report a ContextThemeWrapper around the activity, and this unwraps it.
        // Returns null when the chain ends in a context that is not a wrapper.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public void show() {
        // Skips showing when BdUtils reports the activity as destroyed, because a dialog window
        // cannot be added for a dead activity.
        if (dialog != null && !BdUtils.isActivityDestroyed(activity)) {
            dialog.show();
        }
    }

    @Override
    public void execute() {
        // The save has to come before the dismiss, because the dismiss listener recycles the
        // bitmap.
        boolean isSuccess = BdUtils.saveBitmap(dialog.getContext(), bitmap);
        if (dialog != null) {
            dialog.dismiss();
        }

        if (isSuccess) {
            DToast.showToast(activity, "成功保存至相册");
        } else {
            DToast.showToast(activity, "保存失败");
        }
    }

    @Override
    public void showDenied() {
        // Both denial callbacks show the same storage-permission explanation, anchored to the
        // activity behind the dialog's context.
        PermissionsHelper.showPermissionDialog(findActivity(dialog.getContext()), R.string.string_permission_external_storage);
    }


    @Override
    public void showNeverAsk() {
        PermissionsHelper.showPermissionDialog(findActivity(dialog.getContext()), R.string.string_permission_external_storage);
    }
}
