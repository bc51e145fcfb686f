/*
 * Renders a product share card with a QR code off-screen and sends it to the timeline share or the
 * save-photo dialog. Both entry points call buildQrCodeView with type 1 (timeline) or 2 (save
 * album). That method first sets the texts and QR code, then fetches the product image. On success
 * it either captures the view at once or first fetches a promotion icon through
 * loadPromotionIconAndShare and captures after that. A failed image load shows a toast instead of
 * sharing.
 */
package com.valsaro.beishop.bdbase.share.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.common.share.util.ShareBuilder;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageLoaderListener;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.views.SquareImageView;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.QrCodeUtils;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.share.ShareInfo;
import com.valsaro.beishop.bdbase.share.dialog.SavePhotoDialog;

public class QrCodeShareViewGenerator implements com.valsaro.beishop.bdbase.share.view.ShareViewGenerator {

    @Override
    public void shareToTimeline(Activity activity, ShareInfo shareInfo) {
        buildQrCodeView(activity, shareInfo, 1);
    }

    @Override
    public void shareToSaveAlbum(Activity activity, ShareInfo shareInfo) {
        buildQrCodeView(activity, shareInfo, 2);
    }

    private void buildQrCodeView(final Activity activity, final ShareInfo info, final int type) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        final View view = inflater.inflate(R.layout.share_qrcode_common_layout, null);
        int defaultWidth = DisplayUtils.getScreenWidth(activity);
        // The card aspect is 600:910 in integer math: a 1080 px screen gives 1080 * 910 / 600 =
        // 1638 px.
        int defaultHeight = defaultWidth * 910 / 600;
        view.setLayoutParams(new ViewGroup.LayoutParams(defaultWidth, defaultHeight));
        final SquareImageView productImg = (SquareImageView) view.findViewById(R.id.product_img);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        final ImageView ivLogo = (ImageView) view.findViewById(R.id.iv_logo);
        ImageView ivQrccode = (ImageView) view.findViewById(R.id.iv_qrcode);
        TextView tvTip = (TextView) view.findViewById(R.id.tv_tip);
        ShareInfo.ShareInfoPlatform platformModel = null;
        // The last entry whose platform matches the type wins; with no match, platformModel stays
        // null.
        if (info.shareInfoPlatforms != null && !info.shareInfoPlatforms.isEmpty()) {
            for (ShareInfo.ShareInfoPlatform infoPlatform : info.shareInfoPlatforms) {
                if ((type == 1 && TextUtils.equals(infoPlatform.platform,
                        "timeline")) ||
                        (type == 2 && TextUtils.equals(infoPlatform.platform, "savephoto"))) {
                    platformModel = infoPlatform;
                }
            }
        }
        tvTip.setText(info.qrTitle);
        tvTitle.setText(info.title);
        // When a platform entry matched, its description replaces the generic one.
        tvContent.setText(platformModel == null ? info.desc : platformModel.desc);
        Bitmap qrcode = null;
        // QR failures are swallowed silently, and the card is still shared without a QR image.
        try {
            qrcode = QrCodeUtils.createQrCode(platformModel == null ? info.link : platformModel
                    .link, BdUtils.dp2px(100f), 0);
            ivQrccode.setImageBitmap(qrcode);
        } catch (Exception e) {

        }
        // The capture happens inside this callback, so sharing waits for the product image to
        // arrive.
        ImageLoader.with(activity).load(info.img).listener(new ImageLoaderListener() {
            @Override
            public void onLoadStarted(View loadedView) {

            }

            @Override
            public void onLoadFailed(View loadedView, String failUrl, String msg) {
                com.dovar.dtoast.DToast.showToast(activity, "分享失败");
            }

            @Override
            public void onLoadSuccessed(View loadedView, String loadedUrl, Object resultObj) {

                // A successful load whose result is not a Bitmap leaves the card unshared and
                // shows no toast.
                if (resultObj != null && resultObj instanceof Bitmap) {
                    productImg.setImageBitmap((Bitmap) resultObj);
                    if (info.promotionIcon != null && !TextUtils.isEmpty(info.promotionIcon.mIcon)) {
                        // An icon size of zero or below falls back to WRAP_CONTENT; positive
                        // values are converted with halfToPx.
                        int width = info.promotionIcon.mIconWidth <= 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : BdUtils
                                .halfToPx(info.promotionIcon.mIconWidth);
                        int height = info.promotionIcon.mIconHeight <= 0 ? ViewGroup.LayoutParams.WRAP_CONTENT :
                                BdUtils.halfToPx(info.promotionIcon.mIconHeight);
                        // New RelativeLayout params carrying only this width and height replace
                        // the icon's existing ones.
                        ivLogo.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
                        loadPromotionIconAndShare(activity, info, type, view, ivLogo);
                    } else {
                        Bitmap bitmap = DisplayUtils.getViewBitmap(activity, view, true);
                        switch (type) {
                            case 1:
                                new ShareBuilder.Builder().setBitmap(bitmap).build().share(activity,
                                        "timeline", 0, null);
                                break;
                            case 2:
                                // Unlike the brand card, the save dialog here gets no event data.
                                new SavePhotoDialog(activity, bitmap).show();
                                break;
                        }
                    }
                }
            }
        }).fetch();
    }

    /**
     * Called only after the product bitmap is set and the icon URL is non-empty. The capture waits
     * for the icon, so a failed icon load cancels the share with a toast.
     */
    private void loadPromotionIconAndShare(final Activity activity, final ShareInfo info, final int type,
                                           final View view, final ImageView ivLogo) {
        ImageLoader.with(activity).load(info.promotionIcon.mIcon).listener(new ImageLoaderListener() {
            @Override
            public void onLoadStarted(View loadedView) {

            }

            @Override
            public void onLoadFailed(View loadedView, String failUrl, String msg) {
                com.dovar.dtoast.DToast.showToast(activity, "分享失败");
            }

            @Override
            public void onLoadSuccessed(View loadedView, String loadedUrl, Object resultObj) {
                if (resultObj != null && resultObj instanceof Bitmap) {
                    ivLogo.setImageBitmap((Bitmap) resultObj);
                    // Captured after both images are set, so the bitmap includes the product image
                    // and the promotion icon.
                    Bitmap bitmap = DisplayUtils.getViewBitmap(activity, view, true);
                    switch (type) {
                        case 1:
                            new ShareBuilder.Builder().setBitmap(bitmap).build().share(activity,
                                    "timeline", 0, null);
                            break;
                        case 2:
                            new SavePhotoDialog(activity, bitmap).show();
                            break;
                    }
                }
            }
        }).fetch();
    }
}
