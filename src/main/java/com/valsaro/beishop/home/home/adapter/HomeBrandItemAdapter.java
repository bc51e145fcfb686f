/*
 * Binds brand counter product cards, choosing for each card its margins, corner tag, discount
 * label, price color, sold out mark and which price block to show. BdLoginState decides between a
 * seller block, with shop keeper price and commission, and a buyer block with the plain price. A
 * tap opens the product's jump target and then, depending on sourceMode, sends either the home
 * brand event or the super sale event. Products without a jump target do nothing on tap.
 */
package com.valsaro.beishop.home.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.DateUtils2;
import com.valsaro.beishop.bdbase.BdLoginState;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.bdbase.view.VariableSizePriceTextView;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.home.model.HomeProductModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Desc:首页品牌专柜的adapter
 */
public class HomeBrandItemAdapter extends BaseRecyclerViewAdapter<HomeProductModel> {
    /**
     * Default mode. Any other sourceMode value switches click tracking to the super sale event.
     */
    public static final int MODE_NONE = -1;
    public static final int MODE_SUPER_SALE = 1;

    /**
     * 屏幕宽度小于640的会显示蒙层
     */
    private static final int SMALL_SCREEN_WIDTH = 640;

    /**
     * Gap in dp after each card. The last card gets 12dp instead.
     */
    private static final float MARGIN_SMALL_DP = 6.0F;

    /**
     * Fixed at construction and read only when a card is clicked.
     */
    private int sourceMode;

    public HomeBrandItemAdapter(Context context, List<HomeProductModel> list) {
        // The two-argument form uses MODE_NONE, so clicks report the home brand event.
        this(context, list, MODE_NONE);
    }

    public HomeBrandItemAdapter(Context context, List<HomeProductModel> list, int sourceMode) {
        super(context, list);
        this.sourceMode = sourceMode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.layout_home_brand_item, parent, false);
        return new BrandItemHolder(rootView);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A position outside the data returns early and leaves the holder untouched.
        if (mData == null || position >= mData.size()) {
            return;
        }
        final HomeProductModel model = mData.get(position);

        if (holder instanceof BrandItemHolder) {
            BrandItemHolder brandItemHolder = (BrandItemHolder) holder;
            ViewGroup.MarginLayoutParams itemParams = (ViewGroup.MarginLayoutParams) brandItemHolder.itemView.getLayoutParams();
            // Margins depend on position: the first card gets 12dp start and 6dp end, the last
            // card gets 0 start and 12dp end, and the rest get 0 start and 6dp end. A one-item
            // list matches the first branch, so its end margin is 6dp.
            if (itemParams != null) {
                if (position == 0) {
                    itemParams.setMarginStart(BdUtils.dp2px(12.0F));
                    itemParams.setMarginEnd(BdUtils.dp2px(MARGIN_SMALL_DP));
                } else if (position == mData.size() - 1) {
                    itemParams.setMarginStart(0);
                    itemParams.setMarginEnd(BdUtils.dp2px(12.0F));
                } else {
                    itemParams.setMarginStart(0);
                    itemParams.setMarginEnd(BdUtils.dp2px(MARGIN_SMALL_DP));
                }
            }
            ImageLoader.with(AppGlobals.getApplication()).load(model.mImg).defaultPlaceholder().crossFade().into(brandItemHolder.productImage);
            // Only the first promotion is used, and only if it is non-null. Otherwise the tag is
            // hidden, so a recycled card does not keep an old tag.
            if (model.mIconPromotions != null && model.mIconPromotions.size() > 0 && model.mIconPromotions.get(0) != null) {
                brandItemHolder.cornerTagView.setVisibility(View.VISIBLE);
                IconPromotion iconPromotion = model.mIconPromotions.get(0);
                ViewGroup.LayoutParams cornerTagParams = brandItemHolder.cornerTagView.getLayoutParams();
                // The tag's size comes from the promotion's own icon width and height through
                // BdUtils.halfToPx, and it is applied before the image loads.
                cornerTagParams.width = BdUtils.halfToPx(iconPromotion.mIconWidth);
                cornerTagParams.height = BdUtils.halfToPx(iconPromotion.mIconHeight);
                brandItemHolder.cornerTagView.setLayoutParams(cornerTagParams);
                ImageLoader.with(mContext).load(iconPromotion.mIcon).noPlaceholder().into(brandItemHolder.cornerTagView);
            } else {
                brandItemHolder.cornerTagView.setVisibility(View.GONE);
            }
            // A null or empty discount text hides the label.
            if (TextUtils.isEmpty(model.mDiscountText)) {
                brandItemHolder.discountText.setVisibility(View.GONE);
            } else {
                brandItemHolder.discountText.setVisibility(View.VISIBLE);
                brandItemHolder.discountText.setText(model.mDiscountText);
            }
            int priceColor;
            // The price color depends only on whether mGmtBegin lies in the future: a future time
            // gives color_1EAE44, anything else gives color_e31436. The color is applied to
            // whichever price view is shown.
            if (DateUtils2.isAfterNow(model.mGmtBegin)) {
                priceColor = R.color.color_1EAE44;
            } else {
                priceColor = R.color.color_e31436;
            }
            // The seller block and the buyer price are exclusive: on each bind one is shown and
            // the other hidden.
            if (BdLoginState.isBdOrLoggedOut()) {
                brandItemHolder.sellerPriceContainer.setVisibility(View.VISIBLE);
                brandItemHolder.buyerPriceView.setVisibility(View.GONE);
                // Commission shows only when the info exists and its value is above zero, so a
                // value of 0 hides the commission row.
                if (model.mCommissionInfo != null && model.mCommissionInfo.mValue > 0) {
                    brandItemHolder.commissionContainer.setVisibility(View.VISIBLE);
                    brandItemHolder.earnText.setText(model.mCommissionInfo.mDesc);
                    brandItemHolder.moneyEarnText.setText(BdUtils.appendPrice("", model.mCommissionInfo.mValue));
                } else {
                    brandItemHolder.commissionContainer.setVisibility(View.GONE);
                }
                brandItemHolder.vipPriceView.setTextColor(mContext.getResources().getColor(priceColor));
                // The shop keeper price falls back to the list price when it is zero or negative.
                // For example, mShopKeeperPrice 0 with mPrice 99 shows 99.
                if (model.mShopKeeperPrice <= 0) {
                    brandItemHolder.vipPriceView.setPrice(model.mPrice);
                } else {
                    brandItemHolder.vipPriceView.setPrice(model.mShopKeeperPrice);
                }
                // The mask is shown only when BdUtils.getScreenWidth reports less than
                // SMALL_SCREEN_WIDTH.
                if (BdUtils.getScreenWidth(mContext) < SMALL_SCREEN_WIDTH) {
                    brandItemHolder.maskView.setVisibility(View.VISIBLE);
                }
            } else {
                brandItemHolder.sellerPriceContainer.setVisibility(View.GONE);
                brandItemHolder.buyerPriceView.setVisibility(View.VISIBLE);
                brandItemHolder.buyerPriceView.setTextColor(mContext.getResources().getColor(priceColor));
                brandItemHolder.buyerPriceView.setPrice(model.mPrice);
            }
            // A stock of zero or below shows the sold out image, and a positive stock hides it.
            if (model.mStock <= 0) {
                brandItemHolder.saleOutView.setVisibility(View.VISIBLE);
            } else {
                brandItemHolder.saleOutView.setVisibility(View.GONE);
            }
            // The listener captures this bind's model and position, and each rebind replaces it.
            brandItemHolder.itemView.setOnClickListener(v -> {
                onItemClick(model, position, v);
            });
        }
    }

    private void onItemClick(HomeProductModel model, int position, View v) {
        // Without a jump target a tap neither routes nor tracks anything.
        if (!TextUtils.isEmpty(model.mJumpTarget)) {
            RouterUtils.tryOpenRoute(AppGlobals.getApplication(), model.mJumpTarget);
            //超级卖货的点击，走超级卖货的埋点
            if (this.sourceMode != MODE_NONE) {
                trackSuperSaleClick(model, position);
            } else {
                Map<String, Object> eventMap = new HashMap<>();
                eventMap.put("router", "bd/mart/home");
                eventMap.put("item_id", model.mIId);
                eventMap.put("position", position);
                // A null or empty brand id or version is sent as an empty string, while the trace
                // id is sent as it is.
                eventMap.put("brand_id", TextUtils.isEmpty(model.bid) ? "" : model.bid);
                eventMap.put("trace_id", model.traceId);
                eventMap.put("version", TextUtils.isEmpty(model.version) ? "" : model.version);
                EventTracker.getInstance().onEvent("首页品牌专柜商品区块", eventMap);
            }
        }
    }

    /**
     * Sends the super sale event with a fixed router and tab plus the item, position, brand and
     * trace ids. Unlike the home event, it carries no version.
     */
    private void trackSuperSaleClick(HomeProductModel model, int position) {
        Map<String, Object> eventMap = new HashMap<>();
        eventMap.put("router", "bd/super_sale/home");
        eventMap.put("tab", "精选");
        eventMap.put("item_id", model.mIId);
        eventMap.put("position", position);
        eventMap.put("brand_id", TextUtils.isEmpty(model.bid) ? "" : model.bid);
        eventMap.put("trace_id", model.traceId);
        EventTracker.getInstance().onEvent("超级卖货品牌专柜商品区块", eventMap);
    }

    @Override
    public int getDataItemCount() {
        // Every item is shown, with no trimming of the count.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getDataItemViewType(int position) {
        return 0;
    }

    /**
     * Holds the card's views, which are looked up once when the holder is created and reused on
     * every bind.
     */
    public static class BrandItemHolder extends RecyclerView.ViewHolder {
        ImageView productImage;
        TextView discountText;
        FrameLayout container;
        ImageView saleOutView;

        VariableSizePriceTextView buyerPriceView;

        FrameLayout sellerPriceContainer;
        VariableSizePriceTextView vipPriceView;
        LinearLayout commissionContainer;
        TextView earnText;
        TextView moneyEarnText;
        View maskView;
        ImageView cornerTagView;

        public BrandItemHolder(View itemView) {
            super(itemView);
            productImage = (ImageView) itemView.findViewById(R.id.iv_product_img);
            discountText = (TextView) itemView.findViewById(R.id.tv_discount_text);
            buyerPriceView = (VariableSizePriceTextView) itemView.findViewById(R.id.price_buyer);
            container = (FrameLayout) itemView.findViewById(R.id.fl_container);
            saleOutView = (ImageView) itemView.findViewById(R.id.iv_sale_out);
            sellerPriceContainer = (FrameLayout) itemView.findViewById(R.id.fl_seller_price_container);
            vipPriceView = (VariableSizePriceTextView) itemView.findViewById(R.id.tv_vip_price);
            commissionContainer = (LinearLayout) itemView.findViewById(R.id.ll_commission_container);
            earnText = (TextView) itemView.findViewById(R.id.tv_earn);
            moneyEarnText = (TextView) itemView.findViewById(R.id.tv_money_earn);
            maskView = itemView.findViewById(R.id.view_mask);
            cornerTagView = (ImageView) itemView.findViewById(R.id.iv_corner_tag);
        }
    }
}
