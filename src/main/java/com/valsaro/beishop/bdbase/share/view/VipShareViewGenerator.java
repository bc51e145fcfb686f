/*
 * Renders a VIP invite poster off screen from a ShareInfo and captures it as a bitmap. It then
 * either shares the bitmap to the timeline (type 1) or opens SavePhotoDialog to save it (type 2).
 * The two public entry points only pick the type. buildShareView fills the texts and QR code right
 * away, then starts the avatar load. When that load succeeds with a Bitmap or fails, the callback
 * either captures the poster at once or, if a promotion icon URL is present, sizes the logo view
 * and hands off to loadPromotionIconAndShare, which captures after that second load ends.
 */
package com.valsaro.beishop.bdbase.share.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.common.share.util.ShareBuilder;
import com.dovar.dtoast.DToast;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageLoaderListener;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.QrCodeUtils;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.share.ShareInfo;
import com.valsaro.beishop.bdbase.share.dialog.SavePhotoDialog;

import java.net.URLDecoder;

public class VipShareViewGenerator implements ShareViewGenerator {
    /**
     * shareType 1 means timeline and 2 means save to album. The switches after the capture have no
     * other case, so any other value builds and captures the poster but shares nothing.
     */
    private void buildShareView(final Activity activity, final ShareInfo shareInfo, final int shareType) {
        // Inflated without a parent and never added to a window, so the layout params set below
        // carry its intended size.
        final View view = LayoutInflater.from(activity).inflate(R.layout.share_vip_layout, null);
        int screenWidth = DisplayUtils.getScreenWidth(activity);
        // Keeps a 640:858 portrait ratio at full screen width, multiplying before dividing to keep
        // precision: width 1080 gives 1080 * 858 / 640 = 1447.875, truncated to 1447.
        int height = screenWidth * 858 / 640;
        view.setLayoutParams(new ViewGroup.LayoutParams(screenWidth, height));
        final CircleImageView headImg = (CircleImageView) view.findViewById(R.id.iv_avatar);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        TextView tvInviteCode = (TextView) view.findViewById(R.id.tv_invite_code);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        TextView tvPrice = (TextView) view.findViewById(R.id.tv_award_price);
        final ImageView ivLogo = (ImageView) view.findViewById(R.id.iv_logo);
        final ImageView ivQrCode = (ImageView) view.findViewById(R.id.iv_qrcode);
        TextView tvTip = (TextView) view.findViewById(R.id.tv_tip);

        tvTip.setText(shareInfo.qrTitle);
        // shopName may arrive URL-encoded; if decoding throws, for example on a malformed %
        // escape, the raw value is shown instead.
        try {
            tvTitle.setText(URLDecoder.decode(shareInfo.shopName));
        } catch (Exception e) {
            tvTitle.setText(shareInfo.shopName);
        }
        tvInviteCode.setText(shareInfo.inviteCode);
        tvContent.setText(shareInfo.content);
        tvPrice.setText(DisplayUtils.formatPrice(shareInfo.price, 100) + "元");
        // Picks the link for the QR code: an entry named "timeline" for type 1 or "savephoto" for
        // type 2. The loop does not stop at a match, so the last matching entry wins; with no
        // match the QR falls back to shareInfo.link.
        ShareInfo.ShareInfoPlatform qrtarget = null;
        if (shareInfo.shareInfoPlatforms != null && !shareInfo.shareInfoPlatforms.isEmpty()) {
            for (ShareInfo.ShareInfoPlatform platform : shareInfo.shareInfoPlatforms) {
                if ((shareType == 1 && TextUtils.equals(platform.platform, "timeline"))
                        || (shareType == 2 && TextUtils.equals(platform.platform, "savephoto"))) {
                    qrtarget = platform;
                }
            }
        }
        // The QR is generated at 120dp with R.drawable.icon passed along. If anything here throws,
        // the QR view stays empty and the poster is still captured and shared.
        try {
            final String qrLink = (qrtarget == null ? shareInfo.link : qrtarget.link);
            Bitmap qrCodeBitmap = QrCodeUtils.createQrCode(qrLink, BdUtils.dp2px(120.0F), R.drawable.icon);
            ivQrCode.setImageBitmap(qrCodeBitmap);
        } catch (Exception e) {
        }

        // The avatar is loaded asynchronously and circle-cropped. The capture happens only inside
        // these callbacks, so a loaded avatar is part of the image.
        ImageLoader.with(activity).load(shareInfo.avatar).circleCrop().listener(new ImageLoaderListener() {
            @Override
            public void onLoadStarted(View view) {
            }

            @Override
            public void onLoadSuccessed(View loadView, String url, Object obj) {
                // Only a Bitmap result continues; a null or any other object ends the flow here
                // with nothing shared.
                if (obj != null && obj instanceof Bitmap) {
                    headImg.setImageBitmap((Bitmap) obj);
                    // No promotion icon to wait for, so the poster is captured now with the avatar
                    // already set.
                    if (shareInfo.promotionIcon == null || TextUtils.isEmpty(shareInfo.promotionIcon.mIcon)) {
                        // 没有赘投图标，直接分享
                        Bitmap bmp = DisplayUtils.getViewBitmap(activity, view, true);
                        switch (shareType) {
                            case 1:
                                new ShareBuilder.Builder().setBitmap(bmp).build().share(activity, "timeline", 0, null);
                                break;
                            case 2:
                                new SavePhotoDialog(activity, bmp).show();
                                break;
                        }
                    } else {
                        // Positive icon dimensions are converted with BdUtils.halfToPx; otherwise
                        // that side wraps its content. The logo size is set before its image is
                        // loaded.
                        int iconWidth = shareInfo.promotionIcon.mIconWidth > 0 ? BdUtils.halfToPx(shareInfo.promotionIcon.mIconWidth) : ViewGroup.LayoutParams.WRAP_CONTENT;
                        int iconHeight = shareInfo.promotionIcon.mIconHeight > 0 ? BdUtils.halfToPx(shareInfo.promotionIcon.mIconHeight) : ViewGroup.LayoutParams.WRAP_CONTENT;
                        ivLogo.setLayoutParams(new FrameLayout.LayoutParams(iconWidth, iconHeight));
                        loadPromotionIconAndShare(activity, shareInfo, shareType, view, ivLogo);
                    }
                }
            }

            @Override
            public void onLoadFailed(View loadView, String url, String msg) {
                // When the avatar fails, the poster is still produced without it through the same
                // two branches as the success case. Any exception here is printed and reported
                // with a failure toast.
                try {
                    if (shareInfo.promotionIcon == null || TextUtils.isEmpty(shareInfo.promotionIcon.mIcon)) {
                        Bitmap bmp = DisplayUtils.getViewBitmap(activity, view, true);
                        switch (shareType) {
                            case 1:
                                new ShareBuilder.Builder().setBitmap(bmp).build().share(activity, "timeline", 0, null);
                                break;
                            case 2:
                                new SavePhotoDialog(activity, bmp).show();
                                break;
                        }
                    } else {
                        int iconWidth = shareInfo.promotionIcon.mIconWidth > 0 ? BdUtils.halfToPx(shareInfo.promotionIcon.mIconWidth) : ViewGroup.LayoutParams.WRAP_CONTENT;
                        int iconHeight = shareInfo.promotionIcon.mIconHeight > 0 ? BdUtils.halfToPx(shareInfo.promotionIcon.mIconHeight) : ViewGroup.LayoutParams.WRAP_CONTENT;
                        ivLogo.setLayoutParams(new FrameLayout.LayoutParams(iconWidth, iconHeight));
                        loadPromotionIconAndShare(activity, shareInfo, shareType, view, ivLogo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DToast.showToast(activity, "分享失败");
                }
            }
        }).fetch();
    }

    /**
     * 加载（赘投）图标后执行分享逻辑，取得view截图->分享
     */
    private void loadPromotionIconAndShare(final Activity activity, final ShareInfo shareInfo, final int shareType, final View container, final ImageView ivLogo) {
        // Expects shareInfo.promotionIcon to be non-null with a non-empty mIcon, which both
        // callers check first. The container is captured only after this load ends, so the logo is
        // included when it loaded.
        ImageLoader.with(activity).load(shareInfo.promotionIcon.mIcon).listener(new ImageLoaderListener() {
            @Override
            public void onLoadStarted(View view) {

            }

            @Override
            public void onLoadSuccessed(View view, String url, Object obj) {
                // A non-Bitmap result ends the flow without sharing, as in the avatar callback.
                if (obj != null && obj instanceof Bitmap) {
                    // 加载预览用的logo
                    ivLogo.setImageBitmap((Bitmap) obj);
                    Bitmap bmp = DisplayUtils.getViewBitmap(activity, container, true);
                    switch (shareType) {
                        case 1:
                            new ShareBuilder.Builder().setBitmap(bmp).build().share(activity, "timeline", 0, null);
                            break;
                        case 2:
                            new SavePhotoDialog(activity, bmp).show();
                            break;
                    }
                }
            }

            @Override
            public void onLoadFailed(View view, String url, String msg) {
                // If the icon fails, the poster is captured and shared without the logo;
                // exceptions become a failure toast.
                try {
                    Bitmap bmp = DisplayUtils.getViewBitmap(activity, container, true);
                    switch (shareType) {
                        case 1:
                            new ShareBuilder.Builder().setBitmap(bmp).build().share(activity, "timeline", 0, null);
                            break;
                        case 2:
                            new SavePhotoDialog(activity, bmp).show();
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DToast.showToast(activity, "分享失败");
                }
            }
        }).fetch();
    }


    @Override
    public void shareToTimeline(final Activity activity, final ShareInfo shareInfo) {
        // Timeline sharing is buildShareView with type 1.
        buildShareView(activity, shareInfo, 1);
    }

    @Override
    public void shareToSaveAlbum(Activity activity, ShareInfo shareInfo) {
        // Album saving is type 2, which shows SavePhotoDialog with the captured bitmap.
        buildShareView(activity, shareInfo, 2);
    }
}
