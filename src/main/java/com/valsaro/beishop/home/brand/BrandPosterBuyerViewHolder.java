/*
 * Fills one brand-page product row for a buyer from a HomeProductModel: the image, the title with
 * promotion icons, the sell count, the first promotion icon, the sold-out marker, the price, a buy
 * button and a seckill countdown bar. bind does the work in a fixed order, and bindSeckill runs
 * after the sold-out step so that an ended sale can force the marker back on. seckillState is
 * shared between bindSeckill and the countdown's finish callback. That callback reads the
 * buyClickListener field when it fires, so it uses whatever listener the latest bind stored. Both
 * row taps and buy taps call adapter.trackClick, then try mJumpTarget before falling back to the
 * product-detail route.
 */
package com.valsaro.beishop.home.brand;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.minebex.utils.DateUtils2;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.bdbase.view.VariableSizePriceTextView;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.view.CountDownText;
import com.valsaro.beishop.home.home.model.HomeProductModel;
import com.valsaro.beishop.home.home.viewholder.ViewHolder;

import java.util.List;

public class BrandPosterBuyerViewHolder extends ViewHolder {

    /**
     * Used only to report clicks through trackClick.
     */
    private BrandListAdapter adapter;

    private ImageView productImage;
    private ImageView promotionIcon;
    private ImageView saleOutImage;
    private TextView titleView;
    private TextView sellCountView;
    private VariableSizePriceTextView priceView;
    private TextView buyButton;

    private FrameLayout seckillContainer;
    private TextView seckillTitleView;
    private TextView seckillDescView;
    private CountDownText countDownView;
    /**
     * 1 means the sale has not started, 2 means it is running and 3 means it has ended;
     * bindSeckill sets it and the finish callback advances 1 to 2.
     */
    private int seckillState;
    /**
     * Rebuilt on every bind so it captures the current product and position; the countdown
     * callback can re-attach it when the sale opens.
     */
    private View.OnClickListener buyClickListener;

    public BrandPosterBuyerViewHolder(View itemView, BrandListAdapter adapter) {
        super(itemView);

        this.adapter = adapter;

        productImage = itemView.findViewById(R.id.iv_product_img);
        promotionIcon = itemView.findViewById(R.id.iv_promotion);
        saleOutImage = itemView.findViewById(R.id.iv_sale_out);
        titleView = itemView.findViewById(R.id.tv_title);
        sellCountView = itemView.findViewById(R.id.tv_sell_count);
        priceView = itemView.findViewById(R.id.tv_price);
        buyButton = itemView.findViewById(R.id.tv_buy);

        seckillContainer = itemView.findViewById(R.id.fl_seckill);
        seckillTitleView = itemView.findViewById(R.id.tv_seckill_title);
        seckillDescView = itemView.findViewById(R.id.tv_seckill_desc);
        countDownView = itemView.findViewById(R.id.cd_seckill_timer);

        // Sizes the image once per holder, since the screen width does not change between binds.
        adjustImageSize(productImage);
    }

    /**
     * Width becomes the screen width and height keeps a 350:750 ratio, e.g. a 1080 px screen gives
     * (int)(1080 * 350 / 750) = 504 px; returns at once when the view is null.
     */
    private static void adjustImageSize(ImageView imageView) {
        if (imageView == null) return;
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        params.width = DisplayUtils.getScreenWidth(AppGlobals.getApplication());
        params.height = (int) (params.width * 350f / 750f);
    }

    @Override
    public void bind(final int position, Object data) {
        // Null or foreign data returns before any view is touched.
        if (data == null || !(data instanceof HomeProductModel)) return;

        final HomeProductModel product = (HomeProductModel) data;
        // 商品图
        ImageLoader.with(AppGlobals.getApplication()).load(product.mRectImg).defaultPlaceholder().into(productImage);
        BdUtils.setTextWithPromotions(titleView, product.mTitle, product.mTitleIcons);
        // A null or empty count hides the view rather than showing a blank line.
        if (TextUtils.isEmpty(product.mSellerCount)) {
            sellCountView.setVisibility(View.GONE);
        } else {
            sellCountView.setVisibility(View.VISIBLE);
            sellCountView.setText(product.mSellerCount);
        }

        // 营销标签
        bindPromotionIcon(product.mIconPromotions, promotionIcon);
        // 售罄
        saleOutImage.setVisibility(product.mStock <= 0 ? View.VISIBLE : View.GONE);

        buyClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.trackClick("bd/mart/brand", "立即购买", product.mIId, position);

                // mJumpTarget wins only when it is non-empty and tryOpenRoute reports it opened;
                // otherwise the detail scheme with the iid query is opened.
                if (!TextUtils.isEmpty(product.mJumpTarget) && RouterUtils.tryOpenRoute(AppGlobals.getApplication(), product.mJumpTarget)) {
                    return;
                }

                HBRouter.open(AppGlobals.getApplication(), BdUtils.buildSchemeUrl("bd/product/detail") + "?iid=" + product.mIId);
            }
        };

        // 秒杀
        bindSeckill(product);

        // Before mGmtBegin the button is green, shows the not-begun text and has its listener
        // cleared, so taps do nothing. After that it shows buy-now, grey when stock is gone and
        // red otherwise, and always gets the listener.
        if (DateUtils2.isAfterNow(product.mGmtBegin)) {
            buyButton.setBackgroundResource(R.drawable.shape_btn_solid_green_radius_3dp);
            buyButton.setText(R.string.home_buy_not_begin);
            priceView.setTextColor(AppGlobals.getApplication().getResources().getColor(R.color.color_1EAE44));
            buyButton.setOnClickListener(null);
        } else {
            buyButton.setText(R.string.home_buy_now);
            buyButton.setBackgroundResource(product.mStock <= 0 ? R.drawable.shape_btn_solid_grey_radius_3dp : R.drawable.shape_btn_solid_red_radius_3dp);
            priceView.setTextColor(AppGlobals.getApplication().getResources().getColor(R.color.colorAccent));
            buyButton.setOnClickListener(buyClickListener);
        }

        // The price is set last in both branches, after its color has been chosen.
        priceView.setPrice(product.mPrice);

        // The product and position travel on tags so that the single itemClickListener instance
        // can serve every bind.
        itemView.setTag(product);
        itemView.setTag(R.id.tag_first, position);
        itemView.setOnClickListener(itemClickListener);
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            HomeProductModel product = (HomeProductModel) v.getTag();

            // Falls back to -1 when the position tag is missing or not an Integer.
            int adPosition = -1;
            if (v.getTag(R.id.tag_first) instanceof Integer) {
                adPosition = (int) v.getTag(R.id.tag_first);
            }
            adapter.trackClick("bd/mart/brand", "品牌页商品点击", product.mIId, adPosition);

            if (!TextUtils.isEmpty(product.mJumpTarget) && RouterUtils.tryOpenRoute(AppGlobals.getApplication(), product.mJumpTarget)) {
                return;
            }

            // The detail URL carries the iid, the seller count, the stock text and the seckill
            // flag, which %b prints as true or false.
            HBRouter.open(AppGlobals.getApplication(), String.format("%s?iid=%d&seller_count=%s&stock_text=%s&is_seckill=%b",
                    BdUtils.buildSchemeUrl("bd/product/detail"), product.mIId, product.mSellerCount, product.mStockDesc, product.isSecKill));
        }
    };

    // 营销标签
    private void bindPromotionIcon(List<IconPromotion> promotions, ImageView promotionIcon) {
        // Only the first promotion is shown, sized by halfToPx of its width and height; the new
        // FrameLayout params replace whatever params the icon had.
        if (promotions == null || promotions.isEmpty()) {
            promotionIcon.setVisibility(View.GONE);
        } else {
            promotionIcon.setVisibility(View.VISIBLE);
            IconPromotion iconPromotion = promotions.get(0);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(BdUtils.halfToPx(iconPromotion.mIconWidth),
                    BdUtils.halfToPx(iconPromotion.mIconHeight));
            promotionIcon.setLayoutParams(layoutParams);
            ImageLoader.with(AppGlobals.getApplication()).load(iconPromotion.mIcon).into(promotionIcon);
        }
    }

    /**
     * Starts by installing a no-op finish callback, so a timer left over from this recycled row's
     * earlier product cannot act on the new one.
     */
    private void bindSeckill(final HomeProductModel product) {
        countDownView.setOnFinishListener(new CountDownText.OnFinishListener() {
            @Override
            public void onFinish() {
            }
        });
        // The bar is shown only for seckill products that still have stock.
        if (product.isSecKill && product.mStock > 0) {
            seckillContainer.setVisibility(View.VISIBLE);
        } else {
            seckillContainer.setVisibility(View.GONE);
        }
        long gmtBegin = product.mGmtBegin;
        long gmtEnd = product.mGmtEnd;
        // A begin time in the future gives state 1, which counts to mGmtBegin. An end time in the
        // past gives state 3 and returns without any timer. Anything else gives state 2, which
        // counts to mGmtEnd.
        if (DateUtils2.isAfterNow(product.mGmtBegin)) {
            seckillState = 1;
            seckillTitleView.setText(product.secKillTitle);
            seckillDescView.setText("距开始仅剩");
            seckillContainer.setBackgroundColor(AppGlobals.getApplication().getResources().getColor(R.color.color_1EAE44));
        } else {
            if (DateUtils2.isPast(gmtEnd)) {
                // 已结束
                seckillState = 3;
                // This branch does not check isSecKill, so any product whose mGmtEnd has passed
                // gets the finish image.
                saleOutImage.setVisibility(View.VISIBLE);
                saleOutImage.setImageResource(R.drawable.img_shop_finish);
                seckillTitleView.setText(product.secKillTitle);
                seckillDescView.setText("已结束");
                seckillContainer.setVisibility(View.GONE);
                return;
            } else {
                seckillState = 2;
                // gmtBegin is reused as the countdown target, so from here on it holds the end
                // time.
                gmtBegin = gmtEnd;
                seckillTitleView.setText(product.secKillTitle);
                seckillDescView.setText("距结束仅剩");
                seckillContainer.setBackgroundColor(AppGlobals.getApplication().getResources().getColor(R.color.colorAccent));
            }
        }
        // The timer and its real callback are set up only when the bar is visible; a hidden bar
        // keeps the no-op callback from the top of the method.
        if (seckillContainer.getVisibility() == View.VISIBLE) {
            countDownView.setOnFinishListener(new CountDownText.OnFinishListener() {
                @Override
                public void onFinish() {
                    seckillTitleView.setText(product.secKillTitle);
                    // The 1 to 2 change mirrors what bind would show once the sale has begun: an
                    // accent bar and price, a buy-now button with the stored listener, and a new
                    // countdown to mGmtEnd.
                    if (seckillState == 1) {
                        seckillState = 2;
                        seckillDescView.setText("距结束仅剩");
                        seckillContainer.setBackgroundColor(AppGlobals.getApplication().getResources().getColor(R.color.colorAccent));
                        countDownView.show(product.mGmtEnd);
                        priceView.setTextColor(AppGlobals.getApplication().getResources().getColor(R.color.colorAccent));
                        priceView.setPrice(product.mPrice);

                        buyButton.setBackgroundResource(R.drawable.shape_btn_solid_red_radius_6dp);
                        buyButton.setText(R.string.home_buy_now);
                        buyButton.setOnClickListener(buyClickListener);
                    } else if (seckillState == 2) {
                        seckillContainer.setVisibility(View.GONE);
                        saleOutImage.setImageResource(R.drawable.img_shop_finish);
                        saleOutImage.setVisibility(View.VISIBLE);
                    }
                }
            });

            // gmtBegin is the start time in state 1 and the end time in state 2.
            countDownView.show(gmtBegin);
        }
    }
}
