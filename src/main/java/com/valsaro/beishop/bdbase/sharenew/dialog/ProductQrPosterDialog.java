/*
 * Shows a product QR poster bitmap in a scrollable dialog, with buttons to close it, share the
 * bitmap to a WeChat friend, or save it to the album. The dialog's width is a fixed fraction of
 * the screen, and the image height follows the bitmap's aspect ratio up to a cap. Clicks are
 * tracked with the params set through setAnalyseParams. Saving first asks the hosting activity for
 * storage permission, which calls back into execute(). A dismiss listener registered through the
 * base class recycles the bitmap.
 */
package com.valsaro.beishop.bdbase.sharenew.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.minebex.common.share.util.ShareBuilder;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.PermissionCheckListener;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.sharenew.model.SharePosterInfo;
import com.valsaro.beishop.bdbase.sharenew.util.ShareUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.Map;

public class ProductQrPosterDialog extends SharePosterDialog {
    /**
     * Used for both the dialog width (screen width) and the scroll-height cap (screen height).
     */
    private static final float SCREEN_WIDTH_RATIO = 0.65f;
    private TextView saveTextView;
    private Map<String, Object> analyseParams;
    /**
     * Holds the event name of the most recent click.
     */
    private String eventName;

    public ProductQrPosterDialog(Context context, Bitmap shareBitmap, SharePosterInfo sharePosterInfo) {
        super(context, shareBitmap, sharePosterInfo);
        dialog = new Dialog(context, R.style.dialog_dim);
        bitmap = shareBitmap;
        View layout = LayoutInflater.from(context).inflate(R.layout.share_product_poster, null);
        RoundedImageView contentLayout = (RoundedImageView) layout.findViewById(R.id.fl_content);
        View closeButton = layout.findViewById(R.id.iv_close);

        ViewBindHelper.setViewTag(closeButton, "关闭");
        // sharePosterInfo is used here without a null check, so the constructor needs a non-null
        // poster info.
        ViewBindHelper.manualBindNezhaData(closeButton, sharePosterInfo.getNeZha());

        closeButton.setOnClickListener(clickListener);

        View shareWechat = layout.findViewById(R.id.fl_share_weixin);
        ViewBindHelper.setViewTag(shareWechat, "分享微信好友");
        ViewBindHelper.manualBindNezhaData(shareWechat, sharePosterInfo.getNeZha());
        shareWechat.setOnClickListener(clickListener);

        View shareTimeline = layout.findViewById(R.id.fl_share_timeline);
        shareTimeline.setOnClickListener(clickListener);

        saveTextView = (TextView) layout.findViewById(R.id.tv_save);
        ViewBindHelper.setViewTag(saveTextView, "ivWeixin");
        ViewBindHelper.manualBindNezhaData(saveTextView, sharePosterInfo.getNeZha());
        // The save label is hidden, so it takes no space in the layout.
        saveTextView.setVisibility(View.GONE);

        int dialogWidth = (int) (DisplayUtils.getScreenWidth(context) * SCREEN_WIDTH_RATIO);
        // Integer math keeps the aspect ratio, e.g. 1080px screen gives width 702; a 750x1334
        // bitmap gives 1334 * 702 / 750 = 1248.
        int dialogHeightReal = bitmap.getHeight() * dialogWidth / bitmap.getWidth(); //真实的高度

        View scrollView = layout.findViewById(R.id.scroll_img);
        ViewGroup.LayoutParams svLayoutParams = scrollView.getLayoutParams();
        int maxHeight = (int) (DisplayUtils.getScreenHeight(context) * SCREEN_WIDTH_RATIO);
        // With a 1800px screen height the cap is 1170, so a 1248px image makes the scroll view
        // 1170px tall and the rest scrolls; shorter images wrap their content.
        if (dialogHeightReal > maxHeight) {
            svLayoutParams.height = maxHeight;
        } else {
            svLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        scrollView.setLayoutParams(svLayoutParams);
        contentLayout.setLayoutParams(new FrameLayout.LayoutParams(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        contentLayout.setImageBitmap(bitmap);
        // The dismiss listener recycles the bitmap and tracks the close-by-other-area event.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (bitmap != null) {
                    bitmap.recycle();
                    bitmap = null;
                }
                EventTracker.getInstance().trackEvent("商品二维码图片_其他区域关闭", analyseParams);
            }
        });
        dialog.setContentView(layout, new ViewGroup.LayoutParams(DisplayUtils.getScreenWidth(context), ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setDimAmount(DIM_AMOUNT);
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Params attached to every click and dismiss event; null until this is called.
     */
    public void setAnalyseParams(Map<String, Object> analyseParams) {
        this.analyseParams = analyseParams;
    }

    /**
     * 商品二维码弹框内监听
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.iv_close) { //关闭按钮
                eventName = "商品二维码图片_关闭";
                EventTracker.getInstance().trackEvent(eventName, analyseParams);
                if (dialog != null) {
                    dialog.dismiss();
                }
            } else if (view.getId() == R.id.fl_share_weixin) { //微信好友
                eventName = "商品二维码图片_微信好友";
                EventTracker.getInstance().trackEvent(eventName, analyseParams);
                Map<String, Object> wxAnalyse = null;
                if (posterInfo != null && posterInfo.getAnalyseMap() != null) {
                    wxAnalyse = posterInfo.getAnalyseMap().weixin;
                }
                ShareBuilder.Builder builder = new ShareBuilder.Builder();
                builder.setBitmap(bitmap);
                ShareBuilder shareBuilder = builder.build();
                // The bitmap is handed to the share before the dismiss below.
                shareBuilder.share(BdUtils.getActivity(view.getContext()), "weixin", 0, wxAnalyse);
                if (dialog != null) {
                    dialog.dismiss();
                }
            } else if (view.getId() == R.id.fl_share_timeline) { //保存图片
                eventName = "商品二维码图片_保存图片";
                EventTracker.getInstance().trackEvent(eventName, analyseParams);
                if (posterInfo != null && posterInfo.getAnalyseMap() != null) {
                    Map<String, Object> savephoto = posterInfo.getAnalyseMap().savephoto;
                    ShareUtils.trackShareEvent("savephoto", null, savephoto);
                }

                Activity activity = BdUtils.getActivity(context);
                if (activity instanceof PermissionCheckListener) {
                    ((PermissionCheckListener) activity).startPermissionCheck(ProductQrPosterDialog.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            }
        }
    };

    @Override
    public void execute() {
        // The toast reports whether BdUtils.saveBitmap returned true.
        if (BdUtils.saveBitmap(dialog.getContext(), bitmap)) {
            com.dovar.dtoast.DToast.showToast(dialog.getContext(), "成功保存至相册");
        } else {
            com.dovar.dtoast.DToast.showToast(dialog.getContext(), "保存失败");
        }
    }
}
