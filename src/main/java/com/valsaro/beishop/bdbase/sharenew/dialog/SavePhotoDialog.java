/*
 * Builds a plain dimmed Dialog that previews a bitmap at 65% of screen width and lets the user
 * save it to the gallery. Tapping the image or the save button asks the hosting Activity, if it
 * implements PermissionCheckListener, to check write-storage permission with this object as the
 * listener. The permission flow then calls execute, which saves, dismisses, toasts the result and
 * recycles the bitmap. The close button also recycles the bitmap, so after either path the
 * instance cannot be shown again.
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
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.PermissionCheckListener;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.sharenew.model.SharePosterInfo;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.Map;

public class SavePhotoDialog extends SharePosterDialog {
    private static final float widthRatio = 0.65f;
    private static final float dimAmount = 0.85f;
    private RoundedImageView contentImage;
    private ImageView closeButton;
    private Map<String, Object> analyseParams;

    /**
     * A single listener routes taps by view id. Analytics fire only when setAnalyseParams supplied
     * a non-null map.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.iv_close) {
                if (analyseParams != null) {
                    EventTracker.getInstance().track("关闭保存图片保存至相册", analyseParams);
                }

                if (dialog != null) {
                    dialog.dismiss();
                }
                if (bitmap != null) {
                    bitmap.recycle();
                    bitmap = null;
                }
            } else if (v.getId() == R.id.fl_share_timeline || v.getId() == R.id.fl_content) {
                if (analyseParams != null) {
                    EventTracker.getInstance().track("点击保存图片保存至相册", analyseParams);
                }
                Activity activity = BdUtils.getActivity(v.getContext());
                // If the Activity does not implement PermissionCheckListener, the tap does nothing
                // beyond tracking.
                if (activity instanceof PermissionCheckListener) {
                    ((PermissionCheckListener) activity).startPermissionCheck(SavePhotoDialog.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            }
        }
    };

    public SavePhotoDialog(Context context, Bitmap bitmap, SharePosterInfo posterInfo) {
        super(context, bitmap, posterInfo);
        // The base constructor leaves dialog null, so each subclass must create it before show or
        // execute is used.
        dialog = new Dialog(context, R.style.dialog_dim);

        this.bitmap = bitmap;
        final View view = LayoutInflater.from(context).inflate(R.layout.dialog_save_photo, null);
        contentImage = view.findViewById(R.id.fl_content);
        closeButton = view.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(clickListener);
        view.findViewById(R.id.fl_share_timeline).setOnClickListener(clickListener);
        contentImage.setOnClickListener(clickListener);

        int targetImageWidth = (int) (DisplayUtils.getScreenWidth(context) * widthRatio);
        // Keeps the bitmap's aspect ratio. On a 1080px-wide screen the width is 702, and a
        // 1000x1500 bitmap gives 702*1500/1000 = 1053. Multiplying before dividing keeps integer
        // precision. The bitmap must be non-null with a non-zero width.
        int targetImageHeight = targetImageWidth * bitmap.getHeight() / bitmap.getWidth();
        LinearLayout.LayoutParams imageLP = new LinearLayout.LayoutParams(targetImageWidth, targetImageHeight);
        contentImage.setLayoutParams(imageLP);
        contentImage.setImageBitmap(this.bitmap);

        // Full screen width with wrapped height, so the 65%-wide image sits inside a full-width
        // window.
        dialog.setContentView(view, new ViewGroup.LayoutParams(DisplayUtils.getScreenWidth(context), ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setDimAmount(dimAmount);
    }

    /**
     * Only swaps the close icon's drawable, so it can be called any time after construction.
     */
    public void setCloseIcon() {
        closeButton.setImageResource(R.drawable.ic_weex_share_close);
    }

    public void setAnalyseParams(Map<String, Object> params) {
        analyseParams = params;
    }

    @Override
    public void execute() {
        // Saves before dismissing. The Dialog keeps its context after dismiss, so the toasts below
        // can still use it.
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
