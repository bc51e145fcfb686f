/*
 * Builds a shop QR-code poster, then shares a screenshot of it to the timeline (mode 1) or shows
 * SavePhotoDialog to save it (mode 2). generateShopImage fills the text and QR code synchronously,
 * then loads the shop avatar. Whether that load succeeds or fails, it either loads the promotion
 * icon first or captures the view at once. The capture comes after those loads, so whatever images
 * have loaded by then appear in the shared picture.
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
import android.widget.LinearLayout;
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

/**
 * 店铺二维码分享
 *
 */
public class ShopShareGenerator implements ShareViewGenerator{

    /**
     * The view is sized to the screen width with a 640:813 aspect, so a 1080-pixel width gives
     * 1080*813/640 = 1371 after integer division.
     */
    private void generateShopImage(final Activity activity, final ShareInfo info, final int mode) {
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        final View shopView = layoutInflater.inflate(R.layout.share_shop_layout, null);
        int screenWidth = DisplayUtils.getScreenWidth(activity);
        int captureHeight = screenWidth * 813 / 640;

        shopView.setLayoutParams(new ViewGroup.LayoutParams(screenWidth, captureHeight));

        final CircleImageView avatarCircleImg = (CircleImageView) shopView.findViewById(R.id.iv_avatar);
        TextView tvLabel = (TextView) shopView.findViewById(R.id.tv_label);
        TextView tvText = (TextView) shopView.findViewById(R.id.tv_title);
        TextView tvInviteCode = (TextView) shopView.findViewById(R.id.tv_invite_code);
        TextView tvDesc = (TextView) shopView.findViewById(R.id.tv_content);
        TextView tvTip = (TextView) shopView.findViewById(R.id.tv_tip);
        final ImageView promotionImg = (ImageView) shopView.findViewById(R.id.iv_logo);
        final ImageView qcodeImg = (ImageView) shopView.findViewById(R.id.iv_qrcode);

        tvTip.setText(info.qrTitle);
        // shopName is URL-decoded for display, and if decoding throws, the raw value is shown.
        try {
            tvText.setText(URLDecoder.decode(info.shopName));
        } catch (Exception e) {
            tvText.setText(info.shopName);
        }
        tvInviteCode.setText(info.inviteCode);

        // The honor label is made visible only when a title exists; otherwise it keeps the
        // layout's visibility.
        if (!TextUtils.isEmpty(info.honorTitle)) {
            tvLabel.setVisibility(View.VISIBLE);
            tvLabel.setText(info.honorTitle);
        }

        tvDesc.setText(info.content);

        // Picks the platform entry that matches the mode, "timeline" for 1 and "savephoto" for 2.
        // If several match, the last one wins, and with none the QR code falls back to info.link.
        ShareInfo.ShareInfoPlatform shareInfoPlatform = null;
        if (info.shareInfoPlatforms != null && !info.shareInfoPlatforms.isEmpty()) {
            for (ShareInfo.ShareInfoPlatform shareInfo : info.shareInfoPlatforms) {
                if (mode == 1 && TextUtils.equals(shareInfo.platform, "timeline")) {
                    shareInfoPlatform = shareInfo;
                } else if (mode == 2 && TextUtils.equals(shareInfo.platform, "savephoto")) {
                    shareInfoPlatform = shareInfo;
                }
            }
        }

        try {
            // Builds a 120dp QR code with R.drawable.icon as the third argument; any exception
            // leaves the QR view empty.
            Bitmap bmp = QrCodeUtils.createQrCode(shareInfoPlatform == null ? info.link : shareInfoPlatform.link, BdUtils.dp2px(120), R.drawable.icon);
            qcodeImg.setImageBitmap(bmp);
        } catch (Exception e) {
        }

        // A failed avatar load does not stop sharing; the poster still goes on to the promotion
        // icon or the capture, just without the avatar.
        ImageLoader.with(activity).load(info.avatar).productStyle().listener(new ImageLoaderListener() {
            @Override
            public void onLoadStarted(View view) {
            }

            @Override
            public void onLoadFailed(View view, String imgUrl, String reason) {
                if (info.promotionIcon != null && !TextUtils.isEmpty(info.promotionIcon.mIcon)) {
                    int width, height;
                    // A zero or negative size means wrap content, and positive values go through
                    // halfToPx.
                    if (info.promotionIcon.mIconWidth <= 0) {
                        width = LinearLayout.LayoutParams.WRAP_CONTENT;
                    } else {
                        width = BdUtils.halfToPx(info.promotionIcon.mIconWidth);
                    }

                    if (info.promotionIcon.mIconHeight <= 0) {
                        height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    } else {
                        height = BdUtils.halfToPx(info.promotionIcon.mIconHeight);
                    }

                    promotionImg.setLayoutParams(new FrameLayout.LayoutParams(width, height));
                    loadPromotionIcon(activity, info, mode, shopView, promotionImg);
                } else {
                    // Errors from the capture or share here are caught and turned into a failure
                    // toast.
                    try {
                        Bitmap bitmap = DisplayUtils.getViewBitmap(activity, shopView, true);
                        switch (mode) {
                            case 1:
                                new ShareBuilder.Builder().setBitmap(bitmap).build().share(activity, "timeline", 0, null);
                                break;
                            case 2:
                                SavePhotoDialog shareDialog = new SavePhotoDialog(activity, bitmap);
                                shareDialog.show();
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        DToast.showToast(activity, "分享失败");
                    }
                }
            }

            @Override
            public void onLoadSuccessed(View view, String imgUrl, Object object) {
                // A success whose result is not a Bitmap ends without sharing.
                if (object != null && object instanceof Bitmap) {
                    avatarCircleImg.setImageBitmap((Bitmap) object);
                    // Same sizing and promotion-icon step as the failure branch.
                    if (info.promotionIcon != null && !TextUtils.isEmpty(info.promotionIcon.mIcon)) {
                        int width, height;
                        if (info.promotionIcon.mIconWidth <= 0) {
                            width = LinearLayout.LayoutParams.WRAP_CONTENT;
                        } else {
                            width = BdUtils.halfToPx(info.promotionIcon.mIconWidth);
                        }

                        if (info.promotionIcon.mIconHeight <= 0) {
                            height = LinearLayout.LayoutParams.WRAP_CONTENT;
                        } else {
                            height = BdUtils.halfToPx(info.promotionIcon.mIconHeight);
                        }

                        promotionImg.setLayoutParams(new FrameLayout.LayoutParams(width, height));
                        loadPromotionIcon(activity, info, mode, shopView, promotionImg);
                    } else {
                        // Without a promotion icon, the poster is captured right after the avatar
                        // is set.
                        Bitmap bitmap = DisplayUtils.getViewBitmap(activity, shopView, true);
                        switch (mode) {
                            case 1:
                                new ShareBuilder.Builder().setBitmap(bitmap).build().share(activity, "timeline", 0, null);
                                break;
                            case 2:
                                SavePhotoDialog shareDialog = new SavePhotoDialog(activity, bitmap);
                                shareDialog.show();
                                break;
                        }
                    }
                }
            }
        }).fetch();
    }

    /**
     * Loads the promotion icon. On success it sets the icon and then captures; on failure it
     * captures and shares without the icon, turning any capture error into a toast. In both cases
     * mode 1 shares to "timeline" and mode 2 opens the save dialog, while other modes capture but
     * share nothing.
     */
    private void loadPromotionIcon(final Activity activity, final ShareInfo shareInfo, final int mode, final View captureView, final ImageView promotionImg) {
        ImageLoader.with(activity).load(shareInfo.promotionIcon.mIcon).listener(new ImageLoaderListener() {
            @Override
            public void onLoadStarted(View view) {
            }

            @Override
            public void onLoadFailed(View view, String reason, String error) {
                try {
                    Bitmap bitmap = DisplayUtils.getViewBitmap(activity, captureView, true);
                    switch (mode) {
                        case 1:
                            new ShareBuilder.Builder().setBitmap(bitmap).build().share(activity, "timeline", 0, null);
                            break;
                        case 2:
                            SavePhotoDialog shareDialog = new SavePhotoDialog(activity, bitmap);
                            shareDialog.show();
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DToast.showToast(activity, "分享失败");
                }
            }

            @Override
            public void onLoadSuccessed(View view, String bitmap, Object object) {
                if (object != null && object instanceof Bitmap) {
                    promotionImg.setImageBitmap((Bitmap) object);
                    Bitmap screenshot = DisplayUtils.getViewBitmap(activity, captureView, true);
                    switch (mode) {
                        case 1:
                            new ShareBuilder.Builder().setBitmap(screenshot).build().share(activity, "timeline", 0, null);
                            ;
                            break;
                        case 2:
                            SavePhotoDialog shareDialog = new SavePhotoDialog(activity, screenshot);
                            shareDialog.show();
                            break;
                    }
                }
            }
        }).fetch();
    }

    /**
     * Timeline sharing runs with mode 1.
     */
    @Override
    public void shareToTimeline(Activity activity, ShareInfo info) {
        generateShopImage(activity, info, 1);
    }

    /**
     * Saving to the album runs with mode 2.
     */
    @Override
    public void shareToSaveAlbum(Activity activity, ShareInfo info) {
        generateShopImage(activity, info, 2);
    }
}
