/*
 * Binds the share overlay's shop growth-value row: a left image whose size and URL come from the
 * model, next to an HTML title. The provider inflates the layout and the holder fills both views
 * on each bind.
 */
package com.valsaro.beishop.bdbase.sharenew.provider;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.multitype.core.MultiViewHolderProvider;
import com.valsaro.beishop.bdbase.sharenew.model.ShareTemplateGrowthValue;

/**
 * 分享浮层店铺成长值额模块
 *
 */
public class ShareGrowthValueProvider extends MultiViewHolderProvider<ShareGrowthValueProvider.ShareHolder, ShareTemplateGrowthValue> {

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup viewGroup) {
        return new ShareHolder(LayoutInflater.from(context).inflate(R.layout.share_temlate_growth_value_layout, viewGroup, false));
    }

    @Override
    public void bindViewHolder(ShareHolder shareGiftViewHolder, ShareTemplateGrowthValue growthValue, int i) {
        shareGiftViewHolder.bindData(context, growthValue, i);
    }

    public class ShareHolder extends RecyclerView.ViewHolder {

        private ImageView leftImage;
        private TextView titleText;

        public ShareHolder(View itemView) {
            super(itemView);
            leftImage = itemView.findViewById(R.id.iv_left);
            titleText = itemView.findViewById(R.id.tv_title);
        }

        /**
         * Returns early for a null model or for a zero image width or height. In that case neither
         * the image nor the title is updated, so a recycled holder keeps its old content.
         */
        public void bindData(Context context, ShareTemplateGrowthValue growthValue, int position) {
            if (growthValue == null) {
                return;
            }
            if (growthValue.imgWidth == 0 || growthValue.imgHeight == 0) {
                return;
            }
            // The cast requires leftImage's parent in the layout to be a RelativeLayout. Otherwise
            // it throws ClassCastException.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) leftImage.getLayoutParams();
            if (layoutParams != null) {
                // The sizes are written into the existing params object, converted with
                // BdUtils.halfToPx, before the image load starts.
                layoutParams.width = BdUtils.halfToPx(growthValue.imgWidth);
                layoutParams.height = BdUtils.halfToPx(growthValue.imgHeight);
            }

            ImageLoader.with(ShareGrowthValueProvider.this.context)
                    .load(growthValue.img)
                    .into(leftImage);

            // The title is parsed as HTML, so markup in the model text is rendered as styled text.
            titleText.setText(Html.fromHtml(growthValue.title));
        }
    }
}
