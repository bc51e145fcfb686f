/*
 * Binds a HomeProductModel into one double-column product card. The constructor looks up the child
 * views once and sizes the product image. Each bind call then refreshes the image, title, tag row,
 * sold-out marker, seckill countdown, shopkeeper price and price. A recycled holder is rebound
 * with other models, so each step sets both its shown and hidden states, and setupSeckill clears
 * the previous countdown listener before installing one for the new model. The seckillState field
 * is written by setupSeckill and then advanced by the countdown's finish callback, so both must
 * agree on its values 1, 2 and 3. A click first reports tracking to the adapter, then opens the
 * model's own route or falls back to the product detail scheme.
 */
package com.valsaro.beishop.home.home.viewholder;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.minebex.utils.DateUtils2;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.views.PriceTextView;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.bdbase.view.PromotionLayout;
import com.valsaro.beishop.bdbase.view.VariableSizePriceTextView;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.view.CountDownText;
import com.valsaro.beishop.home.home.adapter.HomeListAdapter;
import com.valsaro.beishop.home.home.model.HomeProductModel;

import java.util.List;

/**
 * 双列样式的买手商品ViewHolder
 */
public class PdtDoubleBuyerViewHolder extends ViewHolder {
    /**
     * 促销商品标签圆角，单位dp
     */
    private static final float CORNER_RADIUS_DP = 2;
    /**
     * 标签水平方向左间距
     */
    private static final float PROMOTION_MARGIN_DP = 29;
    /**
     * 非店长，标签字号&文字的字号
     */
    private static final int PROMOTION_FONT_SIZE = 10;
    private LinearLayout promotionContainer;
    private LinearLayout shopKeeperPriceContainer;
    private TextView vipPriceView;
    private ImageView productImage;
    private ImageView promotionImage;
    private ImageView saleOutImage;
    /**
     * Drawable the sold-out image had when inflated; bind puts it back each time because
     * setupSeckill may have swapped in img_shop_finish for an earlier model.
     */
    private Drawable saleOutDrawable;
    private TextView titleView;
    private TextView sellCountView;
    private VariableSizePriceTextView priceView;
    private PriceTextView originPriceView;
    private RelativeLayout seckillLayout;
    private TextView seckillTitleView;
    private TextView seckillDescView;
    private CountDownText countDownTimer;
    private PromotionLayout promotionLayout;
    private LinearLayout contentContainer;
    private View marginView;
    /**
     * Seckill phase shared with the countdown callback: 1 before the start time, 2 between start
     * and end, 3 after the end.
     */
    private int seckillState;
    private HomeListAdapter adapter;

    /**
     * Views are looked up once per holder, and the image is sized here rather than in bind because
     * the size depends only on the screen width.
     */
    public PdtDoubleBuyerViewHolder(View itemView, HomeListAdapter adapter) {
        super(itemView);
        this.adapter = adapter;
        promotionContainer = itemView.findViewById(R.id.ll_promotion_container);
        shopKeeperPriceContainer = itemView.findViewById(R.id.ll_shopkeeper_price);
        vipPriceView = itemView.findViewById(R.id.tv_vip_price);
        productImage = itemView.findViewById(R.id.iv_product_img);
        promotionImage = itemView.findViewById(R.id.iv_promotion);
        saleOutImage = itemView.findViewById(R.id.iv_sale_out);
        saleOutDrawable = saleOutImage.getDrawable();
        titleView = itemView.findViewById(R.id.tv_title);
        sellCountView = itemView.findViewById(R.id.tv_sell_count);
        priceView = itemView.findViewById(R.id.tv_price);
        originPriceView = itemView.findViewById(R.id.tv_origin_price);
        seckillLayout = itemView.findViewById(R.id.rl_seckill);
        seckillTitleView = itemView.findViewById(R.id.tv_seckill_title);
        seckillDescView = itemView.findViewById(R.id.tv_seckill_desc);
        countDownTimer = itemView.findViewById(R.id.cd_seckill_timer);
        adjustImageSize(productImage);
        promotionLayout = itemView.findViewById(R.id.pl_promotion);
        contentContainer = itemView.findViewById(R.id.ll_content_container);
        marginView = itemView.findViewById(R.id.view_margin);
    }

    /**
     * Gives the image the full screen width and a height in the ratio 350:750, so a 1080px screen
     * yields 1080 * 350 / 750 = 504px. Float math keeps the fraction until the final cast
     * truncates it. A null view is ignored.
     */
    private static void adjustImageSize(ImageView imgCover) {
        if (imgCover == null) {
            return;
        }
        ViewGroup.LayoutParams params = imgCover.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int width = DisplayUtils.getScreenWidth(AppGlobals.getApplication());
        params.width = width;
        params.height = (int) (width * 350f / 750f);
    }

    @Override
    public void bind(final int position, Object data) {
        if (!(data instanceof HomeProductModel)) return;
        final HomeProductModel model = (HomeProductModel) data;

        // 图片
        ImageLoader.with(AppGlobals.getApplication()).load(model.mImg).defaultPlaceholder().into(productImage);
        // 标题 角标
        BdUtils.setTextWithPromotions(titleView, model.mTitle, model.mTitleIcons);
        // 标签
        List<PromotionLayout.PromotionVO> promotionVOList = model.iconPromotions;
        // Checks the list for both null and empty. When tags show, the sell count is GONE; when
        // they don't, it stays INVISIBLE and so keeps its space.
        if (promotionVOList != null && !model.iconPromotions.isEmpty()) {
            // Caps the tag row at half the screen minus the 29dp margin; on a 1080px screen where
            // 29dp is 87px that gives 540 - 87 = 453px.
            promotionLayout.setMaxLimitSize(BdUtils.getScreenWidth(AppGlobals.getApplication()) / 2 - DisplayUtils.dp2px(PROMOTION_MARGIN_DP));
            promotionLayout.setData(model.iconPromotions);
            promotionLayout.setFontSize(PROMOTION_FONT_SIZE);
            // Called after setData and setFontSize so the refresh uses both the new data and the
            // font size.
            promotionLayout.notifyDataSetChanged();
            // This only lifts the layout out of GONE and makes it VISIBLE. A layout that is
            // already VISIBLE is left as it is.
            if (promotionLayout.getVisibility() == View.GONE) {
                promotionLayout.setVisibility(View.VISIBLE);
            }
            sellCountView.setVisibility(View.GONE);
        } else {
            promotionLayout.setVisibility(View.GONE);
            sellCountView.setVisibility(View.INVISIBLE);

        }
        // 角标
        setIconPromotions(model.mIconPromotions, promotionImage);
        // 售罄
        saleOutImage.setImageDrawable(saleOutDrawable);
        // Sold out when stock is zero or negative. setupSeckill, which runs next, may still show
        // this image with the finish drawable even when stock remains.
        saleOutImage.setVisibility(model.mStock <= 0 ? View.VISIBLE : View.GONE);
        // 秒杀
        setupSeckill(model);
        // 卡片样式
        applyCardStyle(contentContainer, marginView, true);
        // 店长价
        setupShopKeeperPrice(model);

        // Both prices are set on every bind; when a shopkeeper price exists, the original price
        // view still gets its text but is already hidden.
        priceView.setPrice(model.mPrice);
        originPriceView.setOrigiPrice(model.mOriginPrice);
        // The listener captures this model and position, so it is replaced on every bind of a
        // recycled holder.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getEnabled() picks which of the two tracking labels is reported; both send the
                // same item id, position and track data.
                if (getEnabled()) {
                    adapter.trackItemClick("bd/mart/home", "单品列表", model.mIId, position, model.item_track_data, "");
                } else {
                    adapter.trackItemClick("bd/mart/home", "首页类目tab_商品列表", model.mIId, position, model.item_track_data, "更多商品");
                }

                // 跳转
                String scheme = model.mJumpTarget;
                // A non-empty jump target is tried first; the detail scheme opens only when the
                // target is empty or tryOpenRoute returns false.
                if (!TextUtils.isEmpty(scheme) && RouterUtils.tryOpenRoute(AppGlobals.getApplication(), scheme)) {
                    return;
                }
                // For iid 123 and seller count 5 the query becomes ?iid=123&seller_count=5. %d
                // needs mIId to be an integer type, or String.format throws.
                HBRouter.open(AppGlobals.getApplication(), String.format("%s?iid=%d&seller_count=%s",
                        BdUtils.buildSchemeUrl("bd/product/detail"), model.mIId, model.mSellerCount));
            }
        });
    }

    /**
     * Shows only the first corner icon, sized by BdUtils.halfToPx from its width and height. The
     * new RelativeLayout.LayoutParams replace the view's old ones, so any alignment rules or
     * margins from the layout file no longer apply. A null or empty list hides the image.
     */
    private void setIconPromotions(List<IconPromotion> iconPromotions, ImageView promotionImage) {
        if (iconPromotions != null && !iconPromotions.isEmpty()) {
            promotionImage.setVisibility(View.VISIBLE);
            IconPromotion iconPromotion = iconPromotions.get(0);
            int width = BdUtils.halfToPx(iconPromotion.mIconWidth);
            int height = BdUtils.halfToPx(iconPromotion.mIconHeight);
            promotionImage.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
            ImageLoader.with(AppGlobals.getApplication()).load(iconPromotion.mIcon).into(promotionImage);
        } else {
            promotionImage.setVisibility(View.GONE);
        }
    }

    private void setupSeckill(final HomeProductModel model) {
        // Drops the listener set for the previous model first, so a countdown still running on
        // this recycled view cannot finish with that model's data.
        countDownTimer.setOnFinishListener(null);
        // Visibility is decided here, but the time checks below run for every item; only the later
        // visibility check decides whether a countdown starts.
        if (model.isSecKill && model.mStock > 0) {
            seckillLayout.setVisibility(View.VISIBLE);
        } else {
            seckillLayout.setVisibility(View.GONE);
        }
        // Holds the instant the countdown targets: the start time at first, replaced by the end
        // time once the start has passed.
        long millonsUntilFinish = model.mGmtBegin;
        long mGmtEnd = model.mGmtEnd;

        if (DateUtils2.isAfterNow(millonsUntilFinish)) {
            seckillState = 1;
            seckillTitleView.setText(model.secKillTitle);
            seckillDescView.setText("距开始仅剩");
            seckillLayout.setBackgroundColor(AppGlobals.getApplication().getResources().getColor(R.color.color_1EAE44));
        } else {
            // Ended: shows the finish image over the product and returns before any listener or
            // countdown is set.
            if (DateUtils2.isPast(mGmtEnd)) { // 已结束
                seckillState = 3;
                saleOutImage.setVisibility(View.VISIBLE);
                saleOutImage.setImageResource(R.drawable.img_shop_finish);
                seckillTitleView.setText(model.secKillTitle);
                seckillDescView.setText("已结束");
                seckillLayout.setVisibility(View.GONE);
                return;
            } else {
                seckillState = 2;
                millonsUntilFinish = mGmtEnd;
                seckillTitleView.setText(model.secKillTitle);
                seckillDescView.setText("距结束仅剩");
                seckillLayout.setBackgroundColor(AppGlobals.getApplication().getResources().getColor(R.color.colorAccent));
            }
        }
        // False when the item is not seckill or has no stock; then no listener is set and the
        // timer is not restarted.
        if (seckillLayout.getVisibility() == View.VISIBLE) {
            countDownTimer.setOnFinishListener(new CountDownText.OnFinishListener() {
                @Override
                public void onFinish() {
                    seckillTitleView.setText(model.secKillTitle);
                    // On reaching the start, this moves to phase 2, recolours bar and price, and
                    // restarts the same timer toward mGmtEnd. On reaching the end, it hides the
                    // bar and shows the finish image. Phase 3 never gets here because that path
                    // returns early.
                    if (seckillState == 1) {
                        seckillState = 2;
                        seckillDescView.setText("距结束仅剩");
                        seckillLayout.setBackgroundColor(AppGlobals.getApplication().getResources().getColor(R.color.colorAccent));
                        countDownTimer.show(model.mGmtEnd);
                        priceView.setTextColor(AppGlobals.getApplication().getResources().getColor(R.color.colorAccent));
                        priceView.setPrice(model.mPrice);
                    } else if (seckillState == 2) {
                        seckillLayout.setVisibility(View.GONE);
                        saleOutImage.setImageResource(R.drawable.img_shop_finish);
                        saleOutImage.setVisibility(View.VISIBLE);
                    }
                }
            });
            countDownTimer.show(millonsUntilFinish);
        }
    }

    private void setupShopKeeperPrice(HomeProductModel model) {
        // Only a positive shopkeeper price counts; zero or a negative value shows the original
        // price instead.
        if (model.mShopKeeperPrice > 0) { // 店长价
            originPriceView.setVisibility(View.GONE);
            shopKeeperPriceContainer.setVisibility(View.VISIBLE);
            // Cleared before refilling so that rebinding does not pile up icons from earlier
            // models.
            promotionContainer.removeAllViews();
            if (model.mShopkeeperIcons != null && !model.mShopkeeperIcons.isEmpty()) {
                BdUtils.setIconPromotions(model.mShopkeeperIcons, promotionContainer, DisplayUtils.dp2px(CORNER_RADIUS_DP));
            }
            vipPriceView.setText(BdUtils.formatPrice(model.mShopKeeperPrice));
            // Without colours the container keeps the background it already has, which may come
            // from an earlier model. Color.parseColor throws IllegalArgumentException on a string
            // it cannot parse.
            if (model.mShopkeeperColor != null) {
                GradientDrawable gradientDrawable = new GradientDrawable(
                        GradientDrawable.Orientation.LEFT_RIGHT,
                        new int[]{
                                Color.parseColor(model.mShopkeeperColor.startColor),
                                Color.parseColor(model.mShopkeeperColor.endColor),
                        });
                gradientDrawable.setCornerRadius(DisplayUtils.dp2px(CORNER_RADIUS_DP));
                shopKeeperPriceContainer.setBackground(gradientDrawable);
            }
        } else {
            originPriceView.setVisibility(View.VISIBLE);
            shopKeeperPriceContainer.setVisibility(View.GONE);
        }
    }

}
