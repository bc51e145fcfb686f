/*
 * Renders a comment-sharing poster off-screen and turns it into a Bitmap, either handed straight
 * to a callback or written as a JPEG to the external cache directory. Both public entry points
 * call renderPoster, which inflates a fresh layout into posterView and fills in the nickname,
 * comment, optional product block and QR code. It also queues image loads on the shared
 * imageLoader. Only when that loader reports onAllLoaded is posterView captured, so the bitmap
 * includes the loaded images. A loader error goes straight to the failure callback.
 */
package com.valsaro.beishop.bdbase.share.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.imageloader.ImageLoaderOptions;
import com.valsaro.minebex.utils.ImageUtils;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.QrCodeUtils;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.share.ShareInfo;
import com.valsaro.beishop.bdbase.sharenew.util.ImageLoadTaskExecutor;

import java.io.File;

public class ShareCommentPosterGenerator {
    private Context context;
    private View posterView;
    private ShareInfo shareInfo;
    private ImageLoadTaskExecutor imageLoader;

    /**
     * One ImageLoadTaskExecutor is created here and reused by every render of this generator.
     */
    public ShareCommentPosterGenerator(Context context, ShareInfo shareInfo) {
        this.context = context;
        this.imageLoader = new ImageLoadTaskExecutor();
        this.shareInfo = shareInfo;
    }

    /**
     * Reports onSaved with the absolute path only when a bitmap was captured and
     * ImageUtils.saveBitmap returns true. A null bitmap, a failed save or a loader error all end
     * in onSaveFailed. A null listener is allowed, and results are then dropped.
     */
    public void saveBitmapToFile(OnViewBitmapSavedListener listener) {
        renderPoster(new ImageLoadTaskExecutor.OnImageLoadListener() {
            @Override
            public void onAllLoaded() {
                Bitmap bitmap = DisplayUtils.getViewBitmap(context, posterView, true);
                if (bitmap != null) {
                    // Naming the file with the current time in milliseconds gives each save its
                    // own file name, so earlier posters are not overwritten.
                    File file = new File(context.getExternalCacheDir(), "comment_poster_" + System.currentTimeMillis() + ".jpg");
                    if (ImageUtils.saveBitmap(bitmap, file)) {
                        if (listener != null) {
                            listener.onSaved(file.getAbsolutePath());
                        }
                        return;
                    }
                }
                if (listener != null) {
                    listener.onSaveFailed();
                }
            }

            @Override
            public void onError() {
                if (listener != null) {
                    listener.onSaveFailed();
                }
            }
        });
    }

    /**
     * With a null listener the render still runs, but neither result is delivered. Otherwise a
     * null capture maps to onCreateFailed.
     */
    public void createBitmap(OnViewBitmapCreateListener listener) {
        renderPoster(new ImageLoadTaskExecutor.OnImageLoadListener() {
            @Override
            public void onAllLoaded() {
                Bitmap bitmap = DisplayUtils.getViewBitmap(context, posterView, true);
                if (listener != null) {
                    if (null != bitmap) {
                        listener.onBitmapCreated(bitmap);
                    } else {
                        listener.onCreateFailed();
                    }
                }
            }

            @Override
            public void onError() {
                if (listener != null) {
                    listener.onCreateFailed();
                }
            }
        });
    }

    /**
     * Each call replaces posterView, so the capture in onAllLoaded reads the view from the most
     * recent render. The listener is set and loading started only after all tasks are queued.
     */
    private void renderPoster(ImageLoadTaskExecutor.OnImageLoadListener listener) {
        posterView = LayoutInflater.from(context).inflate(R.layout.share_comment_poster, null, false);

        int w = DisplayUtils.getScreenWidth(context);
        // The height keeps a 375:735 aspect ratio to the screen width. For a 1080-pixel-wide
        // screen it is 1080 × 735 / 375 = 2116.8, truncated to 2116.
        int h = (int) (DisplayUtils.getScreenWidth(context) * 735 / 375f);
        posterView.setLayoutParams(new ViewGroup.LayoutParams(w, h));

        ImageView logoIv = posterView.findViewById(R.id.iv_logo);
        imageLoader.addTask(logoIv, shareInfo.topLogo, null, false);

        TextView contentTv = posterView.findViewById(R.id.tv_content);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // The nickname is colored over its own length and the comment is appended directly after
        // it with no separator. When both are empty, the text view gets empty text.
        if (!TextUtils.isEmpty(shareInfo.mUserNick)) {
            builder.append(shareInfo.mUserNick);
            builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_E31436)),
                    0, shareInfo.mUserNick.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (!TextUtils.isEmpty(shareInfo.mComment)) {
            builder.append(shareInfo.mComment);
        }
        contentTv.setText(builder);
        View productInfoLayout = posterView.findViewById(R.id.rl_product_info);
        // Without mProductInfo the whole product block is hidden and no product image tasks are
        // queued.
        if (shareInfo.mProductInfo != null) {
            productInfoLayout.setVisibility(View.VISIBLE);
            ImageView productIv = posterView.findViewById(R.id.iv_product_img);
            imageLoader.addTask(productIv, shareInfo.mProductInfo.img, ImageLoaderOptions.PRODUCT_IMAGE, true);

            ImageView productIcon = posterView.findViewById(R.id.iv_product_icon);
            // The icon loads the same product image URL as the large image, differing only in the
            // loader options passed.
            imageLoader.addTask(productIcon, shareInfo.mProductInfo.img, ImageLoaderOptions.PRODUCT_ICON, true);

            TextView titleTv = posterView.findViewById(R.id.tv_product_title);
            titleTv.setText(shareInfo.mProductInfo.title);

            TextView priceTv = posterView.findViewById(R.id.tv_discount_price);
            priceTv.setText(BdUtils.formatPrice(shareInfo.mProductInfo.price));
            BdUtils.setStrikePrice((TextView) posterView.findViewById(R.id.tv_origin_price), "", shareInfo.mProductInfo.originPrice);
        } else {
            productInfoLayout.setVisibility(View.GONE);
        }

        ImageView qrCodeIV = posterView.findViewById(R.id.iv_qr_code);
        // If QR creation throws, the error is only printed and the QR view stays empty. The poster
        // is still rendered and captured.
        try {
            qrCodeIV.setImageBitmap(QrCodeUtils.createQrCode(shareInfo.link, BdUtils.dp2px(80f), 0));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // loadNext starts the queued loads, and the listener receives onAllLoaded or onError when
        // they finish.
        imageLoader.setListener(listener);
        imageLoader.loadNext();
    }

    /**
     * Callback for saveBitmapToFile: either a file path on success or a single failure signal.
     */
    public interface OnViewBitmapSavedListener {
        void onSaved(String path);

        void onSaveFailed();
    }

    /**
     * Callback for createBitmap: either the captured bitmap or a failure signal.
     */
    public interface OnViewBitmapCreateListener {
        void onBitmapCreated(Bitmap bitmap);

        void onCreateFailed();
    }
}
