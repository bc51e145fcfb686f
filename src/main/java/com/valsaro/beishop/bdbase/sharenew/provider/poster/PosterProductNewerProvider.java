/*
 * Renders the new-member product poster from one PtProductNewer. It shows a title with icons, the
 * new-member app price over a struck-out original price, an optional countdown badge tinted from
 * the model's color, and a QR code for the product link. createViewHolder inflates
 * pt_product_newer_layout, and bindViewHolder forwards to PosterHolder.bind, which fills these
 * sections in that order. Title icons load through the shared ImageLoadTaskExecutor, while the QR
 * bitmap is built inside bind by QrCodeUtils.
 */
package com.valsaro.beishop.bdbase.sharenew.provider.poster;

import android.content.Context;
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
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.QrCodeUtils;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.multitype.core.MultiViewHolderProvider;
import com.valsaro.beishop.bdbase.sharenew.model.postertemplate.PtProductNewer;
import com.valsaro.beishop.bdbase.sharenew.util.ImageLoadTaskExecutor;

import java.net.URLDecoder;

public class PosterProductNewerProvider extends MultiViewHolderProvider<PosterProductNewerProvider.PosterHolder, PtProductNewer> {

    private ImageLoadTaskExecutor imageExecutor;

    public PosterProductNewerProvider(ImageLoadTaskExecutor imageExecutor) {
        this.imageExecutor = imageExecutor;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return new PosterHolder(LayoutInflater.from(context).inflate(R.layout.pt_product_newer_layout, parent, false));

    }

    @Override
    public void bindViewHolder(PosterHolder holder, PtProductNewer model, int position) {
        holder.bind(context, model, position);
    }

    public class PosterHolder extends RecyclerView.ViewHolder {

        private LinearLayout appPriceLayout;
        private TextView priceDescText;
        private TextView appPriceText;
        private TextView appOriPriceText;
        private TextView titleText;
        // 倒计时相关
        private LinearLayout countdownLayout;
        private TextView countdownTitleText;
        private TextView countdownDescText;
        // 二维码相关
        private LinearLayout qrcodeLayout;
        private ImageView qrcodeImage;

        public PosterHolder(View itemView) {
            super(itemView);

            appPriceLayout = itemView.findViewById(R.id.ll_app_price);
            priceDescText = itemView.findViewById(R.id.tv_price_desc);
            appPriceText = itemView.findViewById(R.id.tv_app_price);
            appOriPriceText = itemView.findViewById(R.id.tv_app_ori_price);
            titleText = itemView.findViewById(R.id.tv_title);

            countdownLayout = itemView.findViewById(R.id.container_countdown_timer);
            countdownTitleText = itemView.findViewById(R.id.tv_countdown_title);
            countdownDescText = itemView.findViewById(R.id.tv_countdown_desc);

            qrcodeLayout = itemView.findViewById(R.id.ll_qrcode);
            qrcodeImage = itemView.findViewById(R.id.iv_qrcode);

        }

        public void bind(final Context context, final PtProductNewer model, final int position) {
            try {
                // The title is shown URL-decoded when possible. If URLDecoder.decode throws, the
                // raw title is passed to the same call instead.
                BdUtils.setTextWithPromotionsAsync(titleText, URLDecoder.decode(model.title), model.mTitleIcons, imageExecutor);
            } catch (Exception e) {
                BdUtils.setTextWithPromotionsAsync(titleText, model.title, model.mTitleIcons, imageExecutor);
            }

            // The app price row is filled only for a positive mAppNewMemberPrice. No branch hides
            // it, so otherwise its visibility and text stay as the layout or a previous bind left
            // them.
            if (model.mAppNewMemberPrice > 0) {
                appPriceLayout.setVisibility(View.VISIBLE);
                appPriceText.setText(BdUtils.buildYuanSpan(model.mAppNewMemberPrice, 30));

                // A zero originPrice leaves the struck-out text unchanged.
                if (model.originPrice != 0) {
                    appOriPriceText.setText(BdUtils.buildYuanSpan(model.originPrice));
                    appOriPriceText.setPaintFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
                }
            }

            // 倒计时信息
            if (model.discountInfo != null && !model.discountInfo.mHiddenCountdown) {
                // The countdown block shows only when discountInfo exists and mHiddenCountdown is
                // false; otherwise the whole block is hidden.
                countdownLayout.setVisibility(View.VISIBLE);
                countdownTitleText.setText(model.discountInfo.mTitle);
                countdownDescText.setText(model.discountInfo.mText);

                if (!TextUtils.isEmpty(model.discountInfo.mColor)) {
                    try {
                        // A color without a leading '#' gets one prepended, and the prefixed value
                        // is written back into the model, so a later bind of the same model skips
                        // this step.
                        if (!model.discountInfo.mColor.startsWith("#")) {
                            model.discountInfo.mColor = "#" + model.discountInfo.mColor;
                        }
                        // Color.parseColor throws IllegalArgumentException on an unknown value.
                        // The catch logs it, and the texts keep their previous colors and
                        // backgrounds.
                        int color = Color.parseColor(model.discountInfo.mColor);
                        // 倒计时数字背景修改
                        GradientDrawable gd = new GradientDrawable();
                        // The title gets a white fill, a 1px stroke in the color and only its left
                        // corners rounded. The description gets a solid fill in the color with
                        // only its right corners rounded, so the two join into one badge. The
                        // radii arrays list x,y pairs for top-left, top-right, bottom-right and
                        // bottom-left.
                        gd.setStroke(1, color);
                        gd.setColor(Color.WHITE);
                        int circle = DisplayUtils.dp2px(4);
                        gd.setCornerRadii(new float[]{circle, circle, 0, 0, 0, 0, circle, circle});
                        countdownTitleText.setTextColor(color);
                        countdownTitleText.setBackgroundDrawable(gd);
                        GradientDrawable gd2 = new GradientDrawable();
                        gd2.setColor(color);
                        gd2.setCornerRadii(new float[]{0, 0, circle, circle, circle, circle, 0, 0});
                        countdownDescText.setBackgroundDrawable(gd2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                countdownLayout.setVisibility(View.GONE);
            }

            try {
                // The QR size depends on link length: over 53 characters gives 110dp, otherwise
                // 100dp. The layout params are edited in place, and the bitmap is generated at the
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
                // Any failure, including a null qrLink, is only logged, and the QR view keeps its
                // previous bitmap.
                e.printStackTrace();
            }
        }
    }
}
