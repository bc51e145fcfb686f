/*
 * Builds the membership poster block. It is laid out like the shop poster, with the shop name,
 * invite code, content, a 120dp QR code, an avatar with a fallback and an optional sized promotion
 * logo, and it adds a formatted reward price. The holder fills the text synchronously and queues
 * the avatar and logo images on the shared executor.
 */
package com.valsaro.beishop.bdbase.sharenew.provider.poster;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.imageloader.ImageLoaderOptions;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.QrCodeUtils;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.multitype.core.MultiViewHolderProvider;
import com.valsaro.beishop.bdbase.sharenew.model.postertemplate.PtVip;
import com.valsaro.beishop.bdbase.sharenew.util.ImageLoadTaskExecutor;

import java.net.URLDecoder;

/**
 * 海报-会员海报
 */
public class PosterVipProvider extends MultiViewHolderProvider<PosterVipProvider.PosterHolder, PtVip> {
    private ImageLoadTaskExecutor imageLoadExecutor;

    public PosterVipProvider(ImageLoadTaskExecutor imageLoadExecutor) {
        this.imageLoadExecutor = imageLoadExecutor;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return new PosterHolder(LayoutInflater.from(context).inflate(R.layout.share_vip_layout, parent, false));
    }

    @Override
    public void bindViewHolder(PosterHolder holder, PtVip item, int position) {
        holder.bind(context, item, position);
    }

    public class PosterHolder extends RecyclerView.ViewHolder {

        private CircleImageView avatarView;
        private TextView titleView;
        private TextView inviteCodeView;
        private TextView contentView;
        private ImageView qrCodeView;
        private TextView tipView;
        private ImageView logoView;
        private TextView awardPriceView;
        public PosterHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.iv_avatar);
            titleView = itemView.findViewById(R.id.tv_title);
            inviteCodeView = itemView.findViewById(R.id.tv_invite_code);
            contentView = itemView.findViewById(R.id.tv_content);
            awardPriceView = itemView.findViewById(R.id.tv_award_price);
            qrCodeView = itemView.findViewById(R.id.iv_qrcode);
            tipView = itemView.findViewById(R.id.tv_tip);
            logoView = itemView.findViewById(R.id.iv_logo);
        }

        public void bind(Context context, PtVip data, int position) {
            // Unlike some other poster binds, there is no null check here, so data must be
            // non-null.
            tipView.setText(data.qrTitle);
            // The price is formatted by DisplayUtils.formatPrice with 100 as its second argument,
            // and the yuan suffix is added after it.
            awardPriceView.setText(DisplayUtils.formatPrice(data.price, 100) + "元");

            try {
                // Decodes a possibly URL-encoded shop name; a malformed escape throws and the raw
                // name is used.
                titleView.setText(URLDecoder.decode(data.shopName));
            } catch (Exception e) {
                titleView.setText(data.shopName);
            }
            inviteCodeView.setText(data.inviteCode);
            contentView.setText(data.content);
            try {
                // The QR code is always 120dp here, with R.drawable.icon passed to the generator;
                // a failure leaves the view unchanged.
                Bitmap bp = QrCodeUtils.createQrCode(data.qrLink, BdUtils.dp2px(120.0f), R.drawable.icon);
                qrCodeView.setImageBitmap(bp);
            } catch (Exception e) {
            }
            // The only extra handling is on failure, where the avatar falls back to
            // R.drawable.icon.
            imageLoadExecutor.addTask(avatarView, data.avatar, ImageLoaderOptions.POSTER_AVATAR, false, new ImageLoadTaskExecutor.OnSingleImageLoadListener() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                }

                @Override
                public void onFailed() {
                    avatarView.setImageResource(R.drawable.icon);
                }
            });

            // Dimensions of zero or less fall back to WRAP_CONTENT, and the layout params are set
            // before the logo load is queued.
            if (data.promotionIcon != null && !TextUtils.isEmpty(data.promotionIcon.mIcon)) {
                int width = data.promotionIcon.mIconWidth <= 0 ? FrameLayout.LayoutParams.WRAP_CONTENT : BdUtils.halfToPx(data.promotionIcon.mIconWidth);
                int height = data.promotionIcon.mIconHeight <= 0 ? FrameLayout.LayoutParams.WRAP_CONTENT : BdUtils.halfToPx(data.promotionIcon.mIconHeight);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
                logoView.setLayoutParams(lp);
                imageLoadExecutor.addTask(logoView, data.promotionIcon.mIcon, ImageLoaderOptions.PROMOTION_ICON, true);
            }
        }
    }

}
