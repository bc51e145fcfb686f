/*
 * Builds a shareable poster for a product or its materials and opens a MaterialShareDialog with a
 * screenshot of it. generateShareView picks the path by mode. Product mode lets ProductGenerator
 * set up the layout and then loads the product icon. The two material modes fill the inflated
 * QR-code layout and load either a 2x2 grid of the first four images or one chosen image. Each
 * path sets the main image, loads the top logo if one is given, and only then captures the view,
 * so the snapshot holds everything; shareCallback is read only when the dialog is created, after
 * the asynchronous loads finish.
 */
package com.valsaro.beishop.bdbase.share.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dovar.dtoast.DToast;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageLoaderListener;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.minebex.views.SquareImageView;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.QrCodeUtils;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.share.ShareContent;
import com.valsaro.beishop.bdbase.share.ShareInfo;
import com.valsaro.beishop.bdbase.share.dialog.MaterialShareDialog;
import com.valsaro.beishop.bdbase.share.interfaces.OnBitmapDownloadListener;

import java.util.List;

/**
 * 商品分享图
 */
public class ProductShareGenerator {
    //分享图内容模式，0商品，1素材，2按下标选图的素材
    public static final int MODE_PRODUCT = 0;
    public static final int MODE_MATERIAL = 1;
    public static final int MODE_MATERIAL_INDEXED = 2;

    int loadedImageCount;
    /**
     * Callback handed to each MaterialShareDialog. It is set at the start of generateShareView and
     * read later from image-load callbacks, so a second call before earlier loads finish makes
     * those pending dialogs use the newer callback.
     */
    private ShareContent shareCallback;

    /**
     * The capture view gets the screen width and a 640:920 aspect height; for example, a
     * 1080-pixel-wide screen gives 1080*920/640 = 1552 after integer division. indexSelected only
     * matters in MODE_MATERIAL_INDEXED; MODE_MATERIAL passes -1 so bindShareContent may build the
     * four-image grid. A mode outside the three constants does nothing after inflation.
     */
    public void generateShareView(final Activity activity, final ShareInfo info, final String shopImgUrl, final String shopName, final int mode, final int indexSelected, ShareContent iShareCallback) {
        shareCallback = iShareCallback;
        final View captureView = LayoutInflater.from(activity).inflate(R.layout.share_qrcode_layout, null);
        int screenWidth = DisplayUtils.getScreenWidth(activity);
        int captureHeight = screenWidth * 920 / 640;
        captureView.setLayoutParams(new ViewGroup.LayoutParams(screenWidth, captureHeight));

        if (mode == MODE_PRODUCT) {
            // In product mode the views arrive through the listener from ProductGenerator, and the
            // view captured later is the one it passes in, not the one inflated above.
            new ProductGenerator().generatePosterWithListener(activity, info, new ProductGenerator.FinishInitViewListener() {
                @Override
                public void onViewInitialized(Activity activity, SquareImageView productImg, ShareInfo info, View captureView, ImageView logoImg, int indexSelected) {
                    loadProductIcon(productImg, activity, info, captureView, logoImg);
                }
            });
        } else if (mode == MODE_MATERIAL) {
            bindShareContent(activity, info, shopImgUrl, shopName, captureView, -1);
        } else if (mode == MODE_MATERIAL_INDEXED) {
            bindShareContent(activity, info, shopImgUrl, shopName, captureView, indexSelected);
        }
    }

    /**
     * Loads info.icon into the product image, then either goes on to the top logo or captures the
     * view at once. A failed load only shows a toast, and a success whose result is not a Bitmap
     * ends without any dialog.
     */
    private void loadProductIcon(final SquareImageView carrier, final Activity activity, final ShareInfo info, final View captureView, final ImageView logoImg) {
        ImageLoader.with(activity).load(info.icon).listener(new ImageLoaderListener() {
            @Override
            public void onLoadStarted(View view) {
            }

            @Override
            public void onLoadFailed(View view, String imageUri, String reason) {
                DToast.showToast(activity, "分享失败");
            }

            @Override
            public void onLoadSuccessed(View view, String imgUrl, Object object) {
                if (object != null && object instanceof Bitmap) {
                    carrier.setImageBitmap((Bitmap) object);

                    // When a logo exists the screenshot waits for the logo load, so the logo is
                    // part of the capture.
                    if (!TextUtils.isEmpty(info.topLogo)) {
                        loadTopLogo(activity, info.topLogo, captureView, logoImg);
                    } else {
                        Bitmap screenshot = DisplayUtils.getViewBitmap(activity, captureView, true);
                        MaterialShareDialog shareDialog = new MaterialShareDialog(activity, screenshot);
                        shareDialog.setShareInfo(shareCallback);
                        shareDialog.show();
                    }
                }
            }
        }).fetch();
    }

    /**
     * Fills the material variant of the layout: the product block is hidden and the material block
     * shown, then the shop avatar and name, description, guarantee tag, prices, countdown banner
     * and QR code are set before the picture area loads. It needs at least one entry in
     * info.shareImgs; with none it shows a toast and returns before any view is touched.
     */
    private void bindShareContent(final Activity activity, final ShareInfo info, final String shopImgUrl, final String shopName, final View captureView, final int indexSelected) {
        if (info.shareImgs == null || info.shareImgs.isEmpty()) {
            DToast.showToast(activity, "分享的图片不能为空");
            return;
        }

        final SquareImageView productImg = (SquareImageView) captureView.findViewById(R.id.product_img);

        CircleImageView shopImgView = (CircleImageView) captureView.findViewById(R.id.iv_shop_img);
        TextView tvName = (TextView) captureView.findViewById(R.id.tv_name);
        TextView tvPrice = (TextView) captureView.findViewById(R.id.tv_price);
        TextView tvOriPrice = (TextView) captureView.findViewById(R.id.tv_ori_price);
        TextView tvContent = (TextView) captureView.findViewById(R.id.tv_content);
        final ImageView logoImg = (ImageView) captureView.findViewById(R.id.product_logo);
        TextView tvTextBottom = (TextView) captureView.findViewById(R.id.tv_text_bottom);

        RelativeLayout capturePriceContainer = (RelativeLayout) captureView.findViewById(R.id.container_countdown_timer);
        TextView tvTypeDesc = (TextView) captureView.findViewById(R.id.tv_type_desc);
        TextView tvCountDown = (TextView) captureView.findViewById(R.id.tv_countdown_desc);

        ImageView qcodeImg = (ImageView) captureView.findViewById(R.id.iv_qrcode);

        TextView tvTip = (TextView) captureView.findViewById(R.id.tv_tip);
        tvTip.setText(info.qrTitle);

        LinearLayout llProduct = (LinearLayout) captureView.findViewById(R.id.ll_product_info);
        LinearLayout llMaterial = (LinearLayout) captureView.findViewById(R.id.ll_material_info);

        llProduct.setVisibility(View.GONE);
        llMaterial.setVisibility(View.VISIBLE);

        String sShopName = shopName;

        // The shop avatar and name are set only when present; otherwise the layout's defaults
        // stay.
        if (!TextUtils.isEmpty(shopImgUrl)) {
            ImageLoader.with(activity).load(shopImgUrl).asAvatar().into(shopImgView);
        }
        if (!TextUtils.isEmpty(sShopName)) {
            tvName.setText(sShopName);
        }
        tvContent.setText(info.desc);

        if (!TextUtils.isEmpty(info.guaranteeTag)) {
            tvTextBottom.setText(info.guaranteeTag);
        }

        tvPrice.setText(BdUtils.buildYuanSpan(info.price, 30));
        // An origin price of 0 means no struck-through original price is shown.
        if (info.originPrice != 0) {
            tvOriPrice.setText(BdUtils.formatPrice(info.originPrice));
            tvOriPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }

        // The countdown banner is hidden when there is no discount info or when its flag asks to
        // hide the countdown.
        if (info.discountInfo == null || info.discountInfo.mHiddenCountdown) {
            capturePriceContainer.setVisibility(View.GONE);
        } else {
            capturePriceContainer.setVisibility(View.VISIBLE);
            tvTypeDesc.setText(info.discountInfo.mTitle);
            tvCountDown.setText(info.discountInfo.mText);
            // Accepts three color spellings: a "0x" prefix swapped for "#" (e.g. "0xFF3300"
            // becomes "#FF3300"), a leading "#" used as is, or a bare 6 or 8 character value given
            // a "#". Any other form keeps the layout background, and a parse failure or a null
            // color is caught and only printed.
            try {
                if (info.discountInfo.mColor.startsWith("0x")) {
                    capturePriceContainer.setBackgroundColor(Color.parseColor("#" + info.discountInfo.mColor.substring(2)));
                } else if (info.discountInfo.mColor.startsWith("#")) {
                    capturePriceContainer.setBackgroundColor(Color.parseColor(info.discountInfo.mColor));
                } else if (info.discountInfo.mColor.length() == 6 || info.discountInfo.mColor.length() == 8) {
                    capturePriceContainer.setBackgroundColor(Color.parseColor("#" + info.discountInfo.mColor));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Draws a QR code of info.link at 90dp; if creation throws, the exception is swallowed and
        // the QR image stays empty.
        try {
            Bitmap bmp = QrCodeUtils.createQrCode(info.link, BdUtils.dp2px(90), 0);
            qcodeImg.setImageBitmap(bmp);
        } catch (Exception e) {
        }

        // The 2x2 grid is built only when there are at least four images and no index was chosen,
        // and images after the fourth are ignored; otherwise a single image is loaded.
        if (info.shareImgs.size() >= 4 && indexSelected == -1) {
            if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).showLoadingDialog("正在生成");
            }

            // The loading dialog stays up until the grid finishes or a load fails.
            loadFourImages(activity, info.shareImgs, new OnBitmapDownloadListener() {
                @Override
                public void onDownloadFailed() {
                    DToast.showToast(activity, "分享失败");
                    if (activity instanceof BaseActivity) {
                        ((BaseActivity) activity).dismissLoadingDialog();
                    }
                }

                @Override
                public void onDownloadSuccess(Bitmap bmp) {
                    if (activity instanceof BaseActivity) {
                        ((BaseActivity) activity).dismissLoadingDialog();
                    }

                    // The grid bitmap goes into the same view that shows a single image on the
                    // other path.
                    productImg.setImageBitmap(bmp);

                    if (!TextUtils.isEmpty(info.topLogo)) {
                        loadTopLogo(activity, info.topLogo, captureView, logoImg);
                    } else {
                        Bitmap screenshot = DisplayUtils.getViewBitmap(activity, captureView, true);
                        MaterialShareDialog shareDialog = new MaterialShareDialog(activity, screenshot);
                        shareDialog.setShareInfo(shareCallback);
                        shareDialog.show();
                    }
                }
            });
        } else {
            String shareImg;
            // A chosen index is used only when it is below the list size; with three images and
            // indexSelected 5 the first image is shown. MODE_MATERIAL with fewer than four images
            // also lands here with -1 and uses the first image.
            if (indexSelected != -1 && indexSelected < info.shareImgs.size()) {
                shareImg = info.shareImgs.get(indexSelected);
            } else {
                shareImg = info.shareImgs.get(0);
            }

            if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).showLoadingDialog("正在生成");
            }

            ImageLoader.with(activity).load(shareImg).original().listener(new ImageLoaderListener() {
                @Override
                public void onLoadStarted(View view) {
                }

                @Override
                public void onLoadFailed(View view, String imageUri, String reason) {
                    if (activity instanceof BaseActivity) {
                        ((BaseActivity) activity).dismissLoadingDialog();
                    }
                    DToast.showToast(activity, "分享失败");
                }

                @Override
                public void onLoadSuccessed(View view, String imgUrl, Object object) {
                    if (activity instanceof BaseActivity) {
                        ((BaseActivity) activity).dismissLoadingDialog();
                    }

                    if (object != null && object instanceof Bitmap) {
                        productImg.setImageBitmap((Bitmap) object);

                        if (!TextUtils.isEmpty(info.topLogo)) {
                            loadTopLogo(activity, info.topLogo, captureView, logoImg);
                        } else {
                            Bitmap screenshot = DisplayUtils.getViewBitmap(activity, captureView, true);
                            MaterialShareDialog shareDialog = new MaterialShareDialog(activity, screenshot);
                            shareDialog.setShareInfo(shareCallback);
                            shareDialog.show();
                        }
                    }
                }
            }).fetch();
        }
    }

    /**
     * Loads the top logo into its view, and only on success captures the whole poster and opens
     * the dialog. On failure only a toast is shown and no dialog appears.
     */
    private void loadTopLogo(final Activity activity, final String topLogoUrl, final View captureView, final ImageView logoImage) {
        ImageLoader.with(activity).load(topLogoUrl).listener(new ImageLoaderListener() {
            @Override
            public void onLoadStarted(View view) {
            }

            @Override
            public void onLoadFailed(View view, String imgUrl, String reason) {
                DToast.showToast(activity, "分享失败");
            }

            @Override
            public void onLoadSuccessed(View view, String imgUrl, Object object) {
                if (object != null && object instanceof Bitmap) {
                    logoImage.setImageBitmap((Bitmap) object);
                    Bitmap screenshot = DisplayUtils.getViewBitmap(activity, captureView, true);
                    MaterialShareDialog shareDialog = new MaterialShareDialog(activity, screenshot);
                    shareDialog.setShareInfo(shareCallback);
                    shareDialog.show();
                }
            }
        }).fetch();
    }

    /**
     * Starts four loads in parallel for the first four URLs, so callers must pass at least four.
     * bitmaps keeps each result at its URL's index, keeping grid order even when loads finish out
     * of order. The one-element array is a counter the anonymous listeners can change. The grid is
     * composed and passed on only when the fourth successful result arrives, while each failing
     * load calls onDownloadFailed on its own.
     */
    private void loadFourImages(final Context context, List<String> imgUrls, final OnBitmapDownloadListener listener) {
        final Bitmap[] bitmaps = new Bitmap[4];
        loadedImageCount = 0;
        final int[] callLoadedCount = new int[1];

        for (int i = 0; i < 4; i++) {
            final int index = i;
            ImageLoader.with(context).load(imgUrls.get(i)).productStyle().listener(new ImageLoaderListener() {
                @Override
                public void onLoadStarted(View view) {
                }

                @Override
                public void onLoadFailed(View view, String imgUrl, String reason) {
                    listener.onDownloadFailed();
                }

                @Override
                public void onLoadSuccessed(View view, String imgUrl, Object object) {
                    if (object != null && object instanceof Bitmap) {
                        loadedImageCount++;
                        bitmaps[index] = (Bitmap) object;

                        // Pre-increment makes the count include this result; if successes arrive
                        // for indexes 2, 0, 3, 1, the one for index 1 reaches 4 and triggers
                        // composition.
                        if (++callLoadedCount[0] == 4) {
                            if (context instanceof BaseActivity) {
                                ((BaseActivity) context).dismissLoadingDialog();
                            }
                            Bitmap bmp = composeGridBitmap(context, bitmaps);
                            listener.onDownloadSuccess(bmp);
                        }
                    }
                }
            }).fetch();
        }
    }

    /**
     * Draws the four bitmaps into a square, white, screen-wide RGB_565 bitmap as a 2x2 grid with a
     * 4dp gap. Each cell is (screenWidth - 4dp) / 2 wide; with width 1080 and 4dp equal to 12
     * pixels, cells are 534 pixels and the right and bottom cells start at 546. Every entry of
     * bitmaps must be non-null.
     */
    private Bitmap composeGridBitmap(Context context, Bitmap[] bitmaps) {
        int screenWidth = DisplayUtils.getScreenWidth(context);
        int itemWidth = (screenWidth - DisplayUtils.dp2px(4)) / 2;

        Bitmap bitmap = Bitmap.createBitmap(screenWidth, screenWidth, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);

        for (int i = 0; i < bitmaps.length; i++) {
            Matrix matrix = new Matrix();

            // Scales so the shorter side equals the cell width; an 800x600 image gets 534/600 =
            // 0.89 and becomes about 712x534. Drawing is not clipped to the cell, so cells drawn
            // later paint over any part that runs past an earlier cell.
            float scale = (float) itemWidth / ((bitmaps[i].getWidth() > bitmaps[i].getHeight() ? bitmaps[i].getHeight() : bitmaps[i].getWidth()));
            matrix.postScale(scale, scale);

            // Scale is applied before the translation, so the offsets are in output pixels.
            switch (i) {
                case 0:
                    matrix.postTranslate(0, 0);
                    break;
                case 1:
                    matrix.postTranslate(itemWidth + DisplayUtils.dp2px(4), 0);
                    break;
                case 2:
                    matrix.postTranslate(0, itemWidth + DisplayUtils.dp2px(4));
                    break;
                case 3:
                    matrix.postTranslate(itemWidth + DisplayUtils.dp2px(4), itemWidth + DisplayUtils.dp2px(4));
                    break;
            }

            canvas.drawBitmap(bitmaps[i], matrix, null);
        }

        return bitmap;
    }
}
