/*
 * Builds a product share poster off-screen. It inflates a layout sized to the screen width, fills
 * in the logo, product image, title, prices, a countdown or brand-partner row and a QR code, and
 * queues the image loads on an ImageLoadTaskExecutor. Once all images load, it either hands the
 * views to a FinishInitViewListener or renders a bitmap and acts on the mode. Mode 3 saves after a
 * storage permission check, with this object as the PermissionListener whose execute writes the
 * file. bitmap, context and saveListener are instance state shared between buildPoster and those
 * callbacks, so one generator handles one save at a time.
 */
package com.valsaro.beishop.bdbase.share.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.common.share.util.ShareBuilder;
import com.dovar.dtoast.DToast;
import com.valsaro.minebex.imageloader.ImageLoaderOptions;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.PermissionsHelper;
import com.valsaro.minebex.views.SquareImageView;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.PermissionCheckListener;
import com.valsaro.beishop.bdbase.PermissionListener;
import com.valsaro.beishop.bdbase.QrCodeUtils;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.share.ShareInfo;
import com.valsaro.beishop.bdbase.share.dialog.SaveProductPhotoDialog;
import com.valsaro.beishop.bdbase.sharenew.util.ImageLoadTaskExecutor;

import java.io.File;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Description: 商品分享视图构建器
 */
public class ProductGenerator implements PermissionListener, ShareViewGenerator {
    /**
     * Recreated on every buildPoster call, so pending loads of an earlier poster stay with the old
     * executor.
     */
    private ImageLoadTaskExecutor imageLoader;

    /**
     * Set by saveBitmapWithPermission and consumed, then recycled, by execute once permission is
     * granted.
     */
    private Bitmap bitmap;
    private Context context;

    /**
     * Only set by generatePosterAndSave and never cleared, so a later poster in another mode still
     * reports load errors to it.
     */
    private OnShareBitmapSaveListener saveListener;

    private void generatePosterForMode(Activity activity, ShareInfo info, int mode) {
        buildPoster(activity, info, mode, null);
    }

    /**
     * Mode 0 with no finish listener: onAllLoaded renders the bitmap, but no switch case acts on
     * it.
     */
    public void generatePoster(Activity activity, ShareInfo shareInfo) {
        buildPoster(activity, shareInfo, 0, null);
    }

    /**
     * Same mode 0 build, but the populated views go to finishListener instead of being rendered
     * here.
     */
    public void generatePosterWithListener(Activity activity, final ShareInfo shareInfo, FinishInitViewListener finishListener) {
        buildPoster(activity, shareInfo, 0, finishListener);
    }

    // mode: 1 分享到朋友圈, 2 保存图片弹窗, 3 直接保存到相册, 其他值只构建视图
    public void buildPoster(final Activity activity, final ShareInfo info, final int mode, final FinishInitViewListener finishListener) {
        // Views are filled synchronously below, images load asynchronously, and the final action
        // runs in onAllLoaded.
        imageLoader = new ImageLoadTaskExecutor();
        final View rootView = LayoutInflater.from(activity).inflate(R.layout.share_product_layout, null);
        final int width = DisplayUtils.getScreenWidth(activity);
        // Fixed 540:891 aspect with integer division; for example, a width of 1080 px gives 1080 *
        // 891 / 540 = 1782 px.
        int height = width * 891 / 540;
        rootView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        final ImageView companyHead = rootView.findViewById(R.id.product_logo);
        // addTask only queues the load; nothing is fetched until loadNext at the end of this
        // method.
        imageLoader.addTask(companyHead, info.topLogo, null, false);
        final SquareImageView productImg = rootView.findViewById(R.id.product_img);
        imageLoader.addTask(productImg, info.img, ImageLoaderOptions.PRODUCT, true);
        final TextView tvTitle = rootView.findViewById(R.id.tv_title);
        TextView tvPrice = rootView.findViewById(R.id.tv_price);
        TextView tvOriPrice = rootView.findViewById(R.id.tv_ori_price);
        TextView tvPromotion = rootView.findViewById(R.id.tv_promotion);
        View countdownLayout = rootView.findViewById(R.id.container_countdown_timer);
        final TextView tvDesc = rootView.findViewById(R.id.tv_countdown_desc);
        final TextView tvTime = rootView.findViewById(R.id.tv_countdown_title);

        View brandPartnerLayout = rootView.findViewById(R.id.ll_brand_partner);
        TextView tvBrand = rootView.findViewById(R.id.tv_brand_name);
        TextView tvBrandPartner = rootView.findViewById(R.id.tv_brand_partner);
        ImageView brandAvatar = rootView.findViewById(R.id.iv_brand_partner_avatar);

        final LinearLayout priceLayout = rootView.findViewById(R.id.ll_price);
        final RelativeLayout appPriceLayout = rootView.findViewById(R.id.ll_app_price);
        TextView tvAppPrice = rootView.findViewById(R.id.tv_app_price);
        TextView tvAppOriPrice = rootView.findViewById(R.id.tv_app_ori_price);

        ShareInfo.BrandPartner brandPartner = info.mBrandPartner;
        ShareInfo.BrandInfo brandInfo = info.brandInfo;
        // The brand-partner row replaces the countdown only when partner and brand info both exist
        // and the user is a partner; otherwise the discount rules below decide.
        if (brandPartner != null && brandInfo != null && brandPartner.isUserPartner) { // 品牌合作人信息
            brandPartnerLayout.setVisibility(View.VISIBLE);
            countdownLayout.setVisibility(View.GONE);

            imageLoader.addTask(brandAvatar, brandPartner.avatar, ImageLoaderOptions.AVATAR, false);
            tvBrand.setText(brandInfo.name);

            if (!TextUtils.isEmpty(brandPartner.userPartnerDesc)) {
                tvBrandPartner.setText(brandPartner.userPartnerDesc);

                // Measures the partner text at the brand view's text size so the brand name gets
                // the leftover width. For example, 1080 px minus 170dp (510 px at density 3) minus
                // a 200 px description leaves a max of 370 px.
                Paint textPaint = new Paint();
                textPaint.setTextSize(tvBrand.getTextSize());
                int brandPartnerTextLength = (int) textPaint.measureText(brandPartner.userPartnerDesc);
                int maxWidth = (width - DisplayUtils.dp2px(170.0F) - brandPartnerTextLength);
                tvBrand.setMaxWidth(maxWidth);
            }
        } else {
            brandPartnerLayout.setVisibility(View.GONE);
            if (info.discountInfo != null && !info.discountInfo.mHiddenCountdown) {
                //活动商品
                countdownLayout.setVisibility(View.VISIBLE);
                tvTime.setText(info.discountInfo.mTitle);
                tvDesc.setText(info.discountInfo.mText);
                if (!TextUtils.isEmpty(info.discountInfo.mColor)) {
                    try {
                        // Prepends '#' so a bare hex value parses; this writes back into the
                        // ShareInfo field itself.
                        if (!info.discountInfo.mColor.startsWith("#")) {
                            info.discountInfo.mColor = "#" + info.discountInfo.mColor;
                        }
                        int borderColor = Color.parseColor(info.discountInfo.mColor);
                        GradientDrawable gradientDrawable = new GradientDrawable();
                        gradientDrawable.setStroke(1, borderColor);
                        gradientDrawable.setColor(Color.WHITE);
                        int radius = com.valsaro.minebex.utils.DisplayUtils.dp2px(3.0F);
                        // Radii pairs run top-left, top-right, bottom-right, bottom-left: the
                        // title rounds its left corners and the description its right ones, so the
                        // two views form one pill.
                        float[] radiusLeft = new float[]{radius, radius, 0, 0, 0, 0, radius, radius};
                        gradientDrawable.setCornerRadii(radiusLeft);
                        tvTime.setTextColor(borderColor);
                        tvTime.setBackgroundDrawable(gradientDrawable);

                        GradientDrawable rectGradient = new GradientDrawable();
                        rectGradient.setColor(borderColor);
                        float[] radiusRight = new float[]{0, 0, radius, radius, radius, radius, 0, 0};
                        rectGradient.setCornerRadii(radiusRight);
                        tvDesc.setBackgroundDrawable(rectGradient);

                    } catch (Exception e) {
                        // An unparseable color leaves the default styling; the countdown texts are
                        // already set.
                        e.printStackTrace();
                    }
                }
            } else {
                //普通商品
                countdownLayout.setVisibility(View.GONE);
            }
        }

        //设置普通标题
        try {
            // If decoding throws, for example on a malformed percent sequence, the raw title is
            // shown instead.
            BdUtils.setTextWithPromotions(tvTitle, URLDecoder.decode(info.title), info.mTitleIcons);
        } catch (Exception e) {
            BdUtils.setTextWithPromotions(tvTitle, info.title, info.mTitleIcons);
        }

        //设置价格
        CharSequence productPriceText = BdUtils.buildYuanSpan(info.price, 30.0F);
        tvPrice.setText(productPriceText);
        // An original price of 0 means no struck-through original price is set.
        if (info.originPrice != 0) {
            tvOriPrice.setText(BdUtils.buildYuanSpan(info.originPrice));
            tvOriPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }

        // Only the first promotion's title is shown, and it takes the place of the regular price.
        if (info.promotionInfo != null && !info.promotionInfo.isEmpty()) {
            tvPromotion.setText(info.promotionInfo.get(0).title);
            tvPromotion.setVisibility(View.VISIBLE);
            tvPrice.setVisibility(View.GONE);
        } else {
            tvPromotion.setVisibility(View.GONE);
            tvPrice.setVisibility(View.VISIBLE);
        }

        //app专享价
        if (info.mAppNewMemberPrice > 0) {
            priceLayout.setVisibility(View.GONE);
            appPriceLayout.setVisibility(View.VISIBLE);
            tvAppPrice.setText(BdUtils.buildYuanSpan(info.mAppNewMemberPrice, 30.0F));
            if (info.originPrice != 0) {
                tvAppOriPrice.setText(BdUtils.buildYuanSpan(info.originPrice));
                tvAppOriPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            }
        } else {
            priceLayout.setVisibility(View.VISIBLE);
            appPriceLayout.setVisibility(View.GONE);
        }

        // Picks the platform entry for the mode: timeline for modes 1 and 3, savephoto for mode 2.
        // The loop keeps the last match. With no match, the QR code falls back to info.link.
        ShareInfo.ShareInfoPlatform shareInfoPlatform = null;
        if (info.shareInfoPlatforms != null && !info.shareInfoPlatforms.isEmpty()) {
            for (ShareInfo.ShareInfoPlatform platform : info.shareInfoPlatforms) {
                if (((mode == 1 || mode == 3) && TextUtils.equals(platform.platform, "timeline"))
                || (mode == 2 && TextUtils.equals(platform.platform, "savephoto"))) {
                    shareInfoPlatform = platform;
                }
            }
        }

        //底部文案和二维码
        ((TextView) rootView.findViewById(R.id.tv_tip)).setText(info.qrTitle);
        final ImageView qrcode = rootView.findViewById(R.id.iv_qrcode);
        try {
            // The QR code is 100dp square; if creation fails, the QR view stays empty but the
            // poster still proceeds.
            Bitmap qrCodeBitmap = QrCodeUtils.createQrCode((shareInfoPlatform == null ? info.link : shareInfoPlatform.link), BdUtils.dp2px(100.0F), 0);
            qrcode.setImageBitmap(qrCodeBitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Registered after every task is queued and before loadNext, so completion covers the
        // whole set of images.
        imageLoader.setListener(new ImageLoadTaskExecutor.OnImageLoadListener() {
            @Override
            public void onAllLoaded() {
                if (finishListener != null) {
                    finishListener.onViewInitialized(activity, productImg, info, rootView, companyHead, mode);
                } else {
                    // Rendering waits until every image has loaded, so the pictures appear in the
                    // bitmap.
                    Bitmap bitmap = DisplayUtils.getViewBitmap(activity, rootView, true);
                    switch (mode) {
                        case 1:
                            new ShareBuilder.Builder().setBitmap(bitmap).build().share(activity, "timeline", 0, null);
                            break;
                        case 2:
                            SaveProductPhotoDialog dialog = new SaveProductPhotoDialog(activity, bitmap);
                            Map<String, Object> eventData = new HashMap<>();
                            // The product iid is passed to the dialog as event data.
                            eventData.put("iid", info.iid);
                            dialog.setEventData(eventData);
                            dialog.show();
                            break;
                        case 3:
                            saveBitmapWithPermission(activity, bitmap);
                            break;
                    }
                }
            }

            @Override
            public void onError() {
                // Any image failure aborts the whole poster with a toast, and a registered save
                // listener is told the save failed.
                DToast.showToast(activity, "分享失败");
                if (saveListener != null) {
                    saveListener.onSaveFailed();
                }
            }
        });

        // Starts the load chain; buildPoster returns before any image has finished.
        imageLoader.loadNext();
    }

    @Override
    public void shareToTimeline(Activity activity, ShareInfo shareInfo) {
        generatePosterForMode(activity, shareInfo, 1);
    }

    @Override
    public void shareToSaveAlbum(Activity activity, ShareInfo shareInfo) {
        generatePosterForMode(activity, shareInfo, 2);
    }

    /**
     * Stores the listener on the instance, replacing any earlier one.
     */
    public void generatePosterAndSave(Activity activity, ShareInfo shareInfo, OnShareBitmapSaveListener listener) {
        this.saveListener = listener;
        generatePosterForMode(activity, shareInfo, 3);
    }

    /**
     * Keeps context and bitmap for execute. If the resolved activity doesn't implement
     * PermissionCheckListener, nothing further happens and the save listener never hears back.
     */
    private void saveBitmapWithPermission(Context context, Bitmap bitmap) {
        this.context = context;
        this.bitmap = bitmap;
        Activity activity = findActivity(context);
        if (activity instanceof PermissionCheckListener) {
            ((PermissionCheckListener) activity).startPermissionCheck(this, "android.permission.WRITE_EXTERNAL_STORAGE");
        }
    }

    /**
     * Unwraps the ContextWrapper chain until an Activity is found; returns null if the chain ends
     * without one.
     */
    private Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Runs once permission is granted. The millisecond timestamp gives each poster its own file
     * name, and the reported path joins BdUtils.getCameraDir with that same name.
     */
    @Override
    public void execute() {
        String imgName = "product_poster_" + System.currentTimeMillis() + ".jpg";
        boolean isSuccess = BdUtils.saveBitmapAs(context, bitmap, imgName);
        if (saveListener != null) {
            if (isSuccess) {
                String imgPath = BdUtils.getCameraDir().getAbsolutePath() + File.separator + imgName;
                saveListener.onSaveSuccess(imgPath);
            } else {
                saveListener.onSaveFailed();
            }
        }

        // Recycled whether or not the save succeeded, so this bitmap can't be drawn or saved again
        // afterwards.
        bitmap.recycle();
    }

    @Override
    public void showDenied() {
        Activity activity = findActivity(context);
        PermissionsHelper.showPermissionDialog(activity, R.string.string_permission_external_storage);
    }

    @Override
    public void showNeverAsk() {
        Activity activity = findActivity(context);
        PermissionsHelper.showPermissionDialog(activity, R.string.string_permission_external_storage);
    }

    public interface OnShareBitmapSaveListener {
        void onSaveSuccess(String img);
        void onSaveFailed();
    }

    /**
     * Lets callers take over after all images load, receiving the populated views and the mode
     * instead of the built-in rendering.
     */
    public interface FinishInitViewListener {
        void onViewInitialized(Activity activity, SquareImageView productImg, ShareInfo shareInfo, View rootView, ImageView companyHead, int type);
    }
}
