/*
 * Renders a brand share card off-screen and passes it to the timeline share or the save-photo
 * dialog. Both entry points call buildBrandView with a type code, 1 for timeline and 2 for save
 * album. buildBrandView inflates the layout, picks one image section (operator poster, single
 * product or two products) and a partner or non-partner footer, queues the remote images on a
 * fresh ImageLoadTaskExecutor, and draws a QR code for the link. Only after the executor reports
 * that all images have loaded does shareBrandView capture the view as a bitmap and send it on. The
 * view fields are reassigned on every build, so they hold the latest call's views.
 */
package com.valsaro.beishop.bdbase.share.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.common.share.util.ShareBuilder;
import com.valsaro.minebex.imageloader.ImageLoaderOptions;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.views.SquareImageView;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.QrCodeUtils;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.share.ShareInfo;
import com.valsaro.beishop.bdbase.share.dialog.SavePhotoDialog;
import com.valsaro.beishop.bdbase.sharenew.util.ImageLoadTaskExecutor;

import java.util.HashMap;
import java.util.Map;

public class BrandShareViewGenerator implements com.valsaro.beishop.bdbase.share.view.ShareViewGenerator, ImageLoadTaskExecutor.OnImageLoadListener {

    /**
     * Created anew on each build, so a later build replaces the reference to an earlier build's
     * executor.
     */
    private ImageLoadTaskExecutor mImageLoadTaskExecutor;
    private ImageView mIvBrandPoster;
    private ImageView mIvProductLogo;
    private View mLlBrandProduct;
    private ImageView mIvSingleProduct;
    private View mDivider;
    private View mLlNoPartner;
    private View mLlPartner;
    private ImageView mIvQrcode;
    private TextView mTvTip;

    @Override
    public void shareToTimeline(Activity activity, ShareInfo shareInfo) {
        // Type 1 selects the "timeline" platform entry and the timeline share in shareBrandView.
        buildBrandView(activity, shareInfo, 1);
    }

    @Override
    public void shareToSaveAlbum(Activity activity, ShareInfo shareInfo) {
        // Type 2 selects the "savephoto" platform entry and the save-photo dialog in
        // shareBrandView.
        buildBrandView(activity, shareInfo, 2);
    }

    @Override
    public void onAllLoaded() {

    }

    @Override
    public void onError() {

    }

    /**
     * Fills the card in this order: image section, footer, QR code and tip, then starts loading.
     * Text and the QR code are set before loadNext because the capture waits only on the executor.
     * Returns early with a failure toast when info is null, or when there is neither a poster nor
     * any product; in those cases nothing is loaded or shared.
     */
    private void buildBrandView(final Activity activity, final ShareInfo info, final int type) {
        if (info == null) {
            com.dovar.dtoast.DToast.showToast(activity, "分享失败");
            return;
        }
        mImageLoadTaskExecutor = new ImageLoadTaskExecutor();
        // True only when the partner has a non-empty poster image URL; this flag decides both the
        // card height and which image section is shown.
        boolean isPartPost;//通告(运营配置的海报)
        if (info.mBrandPartner != null && info.mBrandPartner.mPostImage != null
                && !TextUtils.isEmpty(info.mBrandPartner.mPostImage.brandPosterImg)) {
            isPartPost = true;
        } else {
            isPartPost = false;
        }
        LayoutInflater mInflater = LayoutInflater.from(activity);
        final View view = mInflater.inflate(R.layout.share_brand_layout, null);
        mIvBrandPoster = (ImageView) view.findViewById(R.id.iv_brand_poster);
        int defaultWidth = DisplayUtils.getScreenWidth(activity);
        // The default card is 640:816; for a 1080 px screen, 1080 * 816 / 640 = 1377 px tall.
        int defaultHeight = (int) (defaultWidth * 816 / 640f);
        // Fallback poster aspect ratio (width / height), used when the configured ratio is zero or
        // negative.
        float imgRatio = 1.6f;
        if (isPartPost) {
            if (info.mBrandPartner.mPostImage.brandImgRatio > 0) {
                imgRatio = info.mBrandPartner.mPostImage.brandImgRatio;
            }
            mIvBrandPoster.getLayoutParams().height = (int) (DisplayUtils.getScreenWidth(activity) / imgRatio);
            // Poster height plus a fixed 484 units of a 640-unit-wide card: with ratio 1.6 and
            // width 1080, the poster is 675 px and the card is 1080 * (400 + 484) / 640 = 1491 px.
            defaultHeight = (int) (defaultWidth * (640f / imgRatio + 484f) / 640f);
        }
        // Gives the detached root view the explicit width and height worked out above.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(defaultWidth, defaultHeight);
        view.setLayoutParams(layoutParams);
        mIvProductLogo = (ImageView) view.findViewById(R.id.product_logo);
        mLlBrandProduct = view.findViewById(R.id.ll_brand_product);
        mIvSingleProduct = (ImageView) view.findViewById(R.id.iv_single_product);
        mDivider = view.findViewById(R.id.divider);
        mLlNoPartner = view.findViewById(R.id.ll_brand_no_partner);
        mLlPartner = view.findViewById(R.id.ll_brand_partner);

        // The top logo is queued before the branch is chosen, so every layout that goes on to load
        // includes it.
        mImageLoadTaskExecutor.addTask(mIvProductLogo, info.topLogo, null, false);

        if (isPartPost) {//运营 有配图 时候
            mIvBrandPoster.setVisibility(View.VISIBLE);
            mLlBrandProduct.setVisibility(View.GONE);
            mIvSingleProduct.setVisibility(View.GONE);
            mDivider.setVisibility(View.GONE);
            mImageLoadTaskExecutor.addTask(mIvBrandPoster,
                    info.mBrandPartner.mPostImage.brandPosterImg, ImageLoaderOptions.PRODUCT_IMAGE,
                    true);
        } else if (info.mProductList == null || info.mProductList.size() == 0) {
            // Without a poster there must be at least one product; the executor already created is
            // dropped without loading anything.
            com.dovar.dtoast.DToast.showToast(activity, "分享失败");
            return;
        } else if (info.mProductList.size() == 1) {//一张
            mIvBrandPoster.setVisibility(View.GONE);
            mLlBrandProduct.setVisibility(View.GONE);
            mIvSingleProduct.setVisibility(View.VISIBLE);
            mDivider.setVisibility(View.VISIBLE);
            mImageLoadTaskExecutor.addTask(mIvSingleProduct, info.mProductList.get(0).img, ImageLoaderOptions
                            .PRODUCT_IMAGE,
                    true);
        } else {//两张
            mIvBrandPoster.setVisibility(View.GONE);
            mIvSingleProduct.setVisibility(View.GONE);
            mLlBrandProduct.setVisibility(View.VISIBLE);
            mDivider.setVisibility(View.VISIBLE);
            // Only the first two products are used; any further entries are ignored.
            ShareInfo.ItemModel item1 = info.mProductList.get(0);
            ShareInfo.ItemModel item2 = info.mProductList.get(1);

            ImageView ivImg1 = (ImageView) view.findViewById(R.id.left_iv_img);
            ImageView ivLabel1 = (ImageView) view.findViewById(R.id.iv_left_tag);
            TextView tvTitle1 = (TextView) view.findViewById(R.id.tv_left_title);
            TextView tvPrice1 = (TextView) view.findViewById(R.id.tv_left_price);

            mImageLoadTaskExecutor.addTask(ivImg1, item1.img, ImageLoaderOptions.PRODUCT_IMAGE, true);
            // The tag icon is queued only when the item has an activity tag, so an untagged item
            // leaves its label image as inflated.
            if (item1.activity_tag != null) {
                mImageLoadTaskExecutor.addTask(ivLabel1, item1.activity_tag.mIcon, null, false);
            }
            tvTitle1.setText(item1.title);
            tvPrice1.setText(BdUtils.formatPrice(item1.price));

            SquareImageView ivImg2 = (SquareImageView) view.findViewById(R.id.right_iv_img);
            ImageView ivLabel2 = (ImageView) view.findViewById(R.id.iv_right_tag);
            TextView tvTitle2 = (TextView) view.findViewById(R.id.tv_right_title);
            TextView tvPrice2 = (TextView) view.findViewById(R.id.tv_right_price);
            mImageLoadTaskExecutor.addTask(ivImg2, item2.img, ImageLoaderOptions.PRODUCT_IMAGE, true);
            if (item2.activity_tag != null) {
                mImageLoadTaskExecutor.addTask(ivLabel2, item2.activity_tag.mIcon, null, false);
            }
            tvTitle2.setText(item2.title);
            tvPrice2.setText(BdUtils.formatPrice(item2.price));
        }

        //只有用户是 达人 继续显示是达人，否则零售版本，
        if (info.mBrandPartner != null && info.mBrandPartner.isUserPartner) {
            mLlPartner.setVisibility(View.VISIBLE);
            mLlNoPartner.setVisibility(View.GONE);
            ImageView ivAvatar = (ImageView) view.findViewById(R.id.iv_avatar);
            ImageView ivBrandLogo = (ImageView) view.findViewById(R.id.iv_brand_logo_2);//达人 中显示的品牌图标
            TextView tvBrandName = (TextView) view.findViewById(R.id.tv_brand_name_2);//达人 中显示的品牌图标name
            TextView tvInviteDesc = (TextView) view.findViewById(R.id.tv_brand_partner);//达人级别描述

            ImageView ivStars = (ImageView) view.findViewById(R.id.iv_brand_partner_star);
            mImageLoadTaskExecutor.addTask(ivAvatar, info.mBrandPartner.avatar, ImageLoaderOptions.ICON_IMAGE, true);
            mImageLoadTaskExecutor.addTask(ivStars, info.mBrandPartner.startLevelImg, null, true);
            // The brand logo and name are filled only when brandInfo is present; otherwise they
            // keep their inflated content.
            if (info.brandInfo != null) {
                mImageLoadTaskExecutor.addTask(ivBrandLogo, info.brandInfo.logo, ImageLoaderOptions.ICON_IMAGE, true);
                tvBrandName.setText(info.brandInfo.name);
            }
            tvInviteDesc.setText(info.mBrandPartner.partnerDesc);
        } else {
            mLlPartner.setVisibility(View.GONE);
            mLlNoPartner.setVisibility(View.VISIBLE);
            // Without brandInfo, the non-partner footer is still shown but keeps its inflated
            // defaults.
            if (info.brandInfo != null) {
                ImageView ivBrandLogo = (ImageView) view.findViewById(R.id.iv_brand_logo);
                TextView tvBrandName = (TextView) view.findViewById(R.id.tv_brand_name);
                TextView tvProductDesc = (TextView) view.findViewById(R.id.tv_product_desc);//品牌用户介绍

                mImageLoadTaskExecutor.addTask(ivBrandLogo, info.brandInfo.logo, ImageLoaderOptions.ICON_IMAGE, true);
                tvBrandName.setText(info.brandInfo.name);
                tvProductDesc.setText(info.brandInfo.desc);
            }
        }

        ShareInfo.ShareInfoPlatform platformModel = null;
        if (info.shareInfoPlatforms != null && !info.shareInfoPlatforms.isEmpty()) {
            // There is no break, so if several entries match the type the last one wins; if none
            // match, platformModel stays null and the generic link is used.
            for (ShareInfo.ShareInfoPlatform infoPlatform : info.shareInfoPlatforms) {
                if ((type == 1 && TextUtils.equals(infoPlatform.platform,
                        "timeline")) ||
                        (type == 2 &&
                                TextUtils.equals(infoPlatform.platform, "savephoto"))) {
                    platformModel = infoPlatform;
                }
            }
        }

        mIvQrcode = (ImageView) view.findViewById(R.id.iv_qrcode);
        mTvTip = (TextView) view.findViewById(R.id.tv_tip);
        Bitmap qrcode = null;
        // A failure building the QR bitmap is only logged, and the card is still shared without a
        // QR image.
        try {
            // The size argument is 90 dp converted to pixels.
            qrcode = QrCodeUtils.createQrCode(platformModel == null ? info.link :
                    platformModel.link, BdUtils.dp2px(90f), 0);
            mIvQrcode.setImageBitmap(qrcode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mTvTip.setText(info.qrTitle);
        // The anonymous listener captures activity, type, info and this build's view, so the
        // capture uses them rather than the shared fields.
        mImageLoadTaskExecutor.setListener(new ImageLoadTaskExecutor.OnImageLoadListener() {
            @Override
            public void onAllLoaded() {
                shareBrandView(activity, type, info, view);
            }

            @Override
            public void onError() {
                // An image load failure shows a toast, and nothing is shared.
                com.dovar.dtoast.DToast.showToast(activity, "分享失败");
            }
        });
        // Called after setListener, so the callback is in place before loading begins.
        mImageLoadTaskExecutor.loadNext();
    }

    /**
     * Draws the loaded view into a bitmap and routes it by type: 1 shares to the timeline, and 2
     * opens the save dialog with the item id attached as event data. Any other type does nothing.
     */
    private void shareBrandView(Activity activity, int type, ShareInfo shareInfo, View view) {
        Bitmap bitmap = DisplayUtils.getViewBitmap(activity, view, true);
        switch (type) {
            case 1:
                new ShareBuilder.Builder().setBitmap(bitmap).build().share(activity, "timeline", 0, null);
                break;
            case 2:
                SavePhotoDialog dialog = new SavePhotoDialog(activity, bitmap);
                Map<String, Object> param = new HashMap<>();
                param.put("iid", shareInfo.iid);
                dialog.setEventData(param);
                dialog.show();
                break;
        }
    }
}
