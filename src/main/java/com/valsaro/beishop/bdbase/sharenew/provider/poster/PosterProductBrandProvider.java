/*
 * Renders a product poster from one PtProductBrand: title, price, either a promotion or a
 * struck-out original price, an optional brand-partner row and a QR code for the product link.
 * createViewHolder inflates pt_product_brand_layout, and bindViewHolder forwards to
 * PosterHolder.bind, which fills each section in turn. Title icons and the partner avatar load
 * through the shared ImageLoadTaskExecutor. The QR bitmap is built inside bind by
 * QrCodeUtils.createQrCode.
 */
package com.valsaro.beishop.bdbase.sharenew.provider.poster;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.imageloader.ImageLoaderOptions;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.QrCodeUtils;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.multitype.core.MultiViewHolderProvider;
import com.valsaro.beishop.bdbase.sharenew.model.postertemplate.PtProductBrand;
import com.valsaro.beishop.bdbase.sharenew.util.ImageLoadTaskExecutor;
import com.makeramen.roundedimageview.RoundedImageView;

import java.net.URLDecoder;

public class PosterProductBrandProvider extends MultiViewHolderProvider<PosterProductBrandProvider.PosterHolder, PtProductBrand> {

    private ImageLoadTaskExecutor imageExecutor;

    public PosterProductBrandProvider(ImageLoadTaskExecutor imageExecutor) {
        this.imageExecutor = imageExecutor;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return new PosterHolder(LayoutInflater.from(context).inflate(R.layout.pt_product_brand_layout, parent, false));
    }

    @Override
    public void bindViewHolder(PosterHolder holder, PtProductBrand model, int position) {
        holder.bind(context, model, position);
    }

    public class PosterHolder extends RecyclerView.ViewHolder {
        // 商品相关
        private LinearLayout priceLayout;
        private TextView priceText;
        private TextView originPriceText;
        private TextView promotionText;
        private TextView titleText;
        // 品牌合作人信息
        private LinearLayout brandPartnerLayout;
        private RoundedImageView brandAvatar;
        private TextView brandNameText;
        private TextView brandPartnerText;

        private LinearLayout qrcodeLayout;
        private ImageView qrcodeImage;

        public PosterHolder(View itemView) {
            super(itemView);
            // 商品相关
            priceLayout = itemView.findViewById(R.id.ll_price);
            priceText = itemView.findViewById(R.id.tv_price);
            originPriceText = itemView.findViewById(R.id.tv_ori_price);
            promotionText = itemView.findViewById(R.id.tv_promotion);
            titleText = itemView.findViewById(R.id.tv_title);
            // 品牌合作人信息
            brandPartnerLayout = itemView.findViewById(R.id.ll_brand_partner);
            brandAvatar = itemView.findViewById(R.id.iv_brand_partner_avatar);
            brandNameText = itemView.findViewById(R.id.tv_brand_name);
            brandPartnerText = itemView.findViewById(R.id.tv_brand_partner);
            // 二维码
            qrcodeLayout = itemView.findViewById(R.id.ll_qrcode);
            qrcodeImage = itemView.findViewById(R.id.iv_qrcode);

        }

        public void bind(final Context context, PtProductBrand model, int position) {
            // The title is URL-decoded first. If decoding throws, for example on a malformed %
            // escape, the undecoded title is shown instead.
            try {
                BdUtils.setTextWithPromotionsAsync(titleText, URLDecoder.decode(model.title), model.mTitleIcons, imageExecutor);
            } catch (Exception e) {
                BdUtils.setTextWithPromotionsAsync(titleText, model.title, model.mTitleIcons, imageExecutor);
            }
            // 价格相关
            priceText.setText(BdUtils.buildYuanSpan(model.price, 30));

            // An originPrice of 0 leaves that text and its paint flags as they were. The view is
            // still made visible below whenever there is no promotion.
            if (model.originPrice != 0) {
                originPriceText.setText(BdUtils.buildYuanSpan(model.originPrice));
                originPriceText.setPaintFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
            }
            // A promotion replaces the original price. Only the first entry's title is shown, and
            // the original-price text is hidden.
            if (model.promotionInfo != null && !model.promotionInfo.isEmpty()) {
                promotionText.setText(model.promotionInfo.get(0).title);
                promotionText.setVisibility(View.VISIBLE);
                originPriceText.setVisibility(View.GONE);
            } else {
                promotionText.setVisibility(View.GONE);
                originPriceText.setVisibility(View.VISIBLE);
            }

            // 品牌合作人信息
            PtProductBrand.BrandPartner brandPartner = model.mBrandPartner;
            PtProductBrand.BrandInfo brandInfo = model.brandInfo;
            // The partner row needs both objects and a true isUserPartner; in any other case the
            // whole row is hidden.
            if (brandPartner != null && brandInfo != null && brandPartner.isUserPartner) {
                brandPartnerLayout.setVisibility(View.VISIBLE);

                imageExecutor.addTask(brandAvatar, brandPartner.avatar, ImageLoaderOptions.ROUNDED_AVATAR, false);

                brandNameText.setText(brandInfo.name);
                // The brand name's max width is the screen width minus 170dp minus the
                // description's width, measured at the name's own text size. For example, a 1080px
                // screen at density 3 with a 200px description gives 1080 - 510 - 200 = 370px.
                // With an empty description the max width is left untouched.
                if (!TextUtils.isEmpty(brandPartner.userPartnerDesc)) {
                    brandPartnerText.setText(brandPartner.userPartnerDesc);
                    Paint paint = new Paint();
                    paint.setTextSize(brandNameText.getTextSize());
                    int descWidth = (int) paint.measureText(brandPartner.userPartnerDesc);
                    brandNameText.setMaxWidth(DisplayUtils.getScreenWidth(PosterProductBrandProvider.this.context) - DisplayUtils.dp2px(170) - descWidth);
                }
            } else {
                brandPartnerLayout.setVisibility(View.GONE);
            }

            try {
                // Links longer than 53 characters get a 110dp QR code, shorter ones 100dp. The
                // view's layout params are changed in place, and the bitmap is requested at the
                // same dp size.
                if (model.qrLink.length() > 53) {
                    qrcodeImage.getLayoutParams().height = DisplayUtils.dp2px(110);
                    qrcodeImage.getLayoutParams().width = DisplayUtils.dp2px(110);
                    Bitmap bitmap = QrCodeUtils.createQrCode(model.qrLink, BdUtils.dp2px(110), 0);
                    qrcodeImage.setImageBitmap(bitmap);
                } else {
                    qrcodeImage.getLayoutParams().height = DisplayUtils.dp2px(100);
                    qrcodeImage.getLayoutParams().width = DisplayUtils.dp2px(100);
                    Bitmap bitmap = QrCodeUtils.createQrCode(model.qrLink, BdUtils.dp2px(100), 0);
                    qrcodeImage.setImageBitmap(bitmap);
                }
            } catch (Exception e) {
                // Any failure here, such as a null qrLink, is only logged, and the QR view keeps
                // its previous bitmap.
                e.printStackTrace();
            }
        }
    }
}
