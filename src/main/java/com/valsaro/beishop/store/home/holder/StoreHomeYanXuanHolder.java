/*
 * Renders one product card in the store home list and handles taps on it. bind fills the image,
 * title, price, commission, promotion icons, hot-sale block, price prefix and share button. It
 * colours the commission and share button by whether the item's begin time is still in the future.
 * It also stores the item and its position as view tags for one shared click listener. That
 * listener posts a click event, records analytics, then opens the item's jump target. If there is
 * no target, or the router declines it, the listener falls back to a product-detail scheme URL.
 * Share taps go through the owning adapter, and both tap paths skip tracking when the adapter is
 * null.
 */
package com.valsaro.beishop.store.home.holder;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.common.analyse.AnalyseTracker;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.minebex.utils.DateUtils2;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.views.PriceTextView;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.bdbase.model.CommissionModel;
import com.valsaro.beishop.bdbase.request.ProductAddRemoveRequest;
import com.valsaro.beishop.bdbase.view.PromotionLayout;
import com.valsaro.beishop.store.R;
import com.valsaro.beishop.store.home.util.YanXuanItemClickEvent;
import com.valsaro.beishop.store.home.adapter.StoreHomeYanXuanAdapter;
import com.valsaro.beishop.store.home.model.StoreHomePdtItem;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every view is looked up once in the constructor and rewritten on each bind, so each branch in
 * bind sets both its visible and hidden state.
 */
public class StoreHomeYanXuanHolder extends RecyclerView.ViewHolder {
    private ImageView productImage;
    private ImageView saleOutView;
    private ImageView hotTagView;
    private TextView titleView;
    private PriceTextView priceView;
    private TextView commissionDescView;
    private TextView commissionValueView;
    private TextView shareView;
    /**
     * Null disables share handling and click tracking, but not navigation from item clicks.
     */
    private StoreHomeYanXuanAdapter adapter;
    private ImageView promotionView;
    private View factoryLayout;
    private TextView factorySubtitleView;
    private TextView pricePrefixView;
    private ProductAddRemoveRequest addRemoveRequest;
    private LinearLayout container;
    private View marginView;

    private PromotionLayout promotionLayout;

    public StoreHomeYanXuanHolder(View itemView, StoreHomeYanXuanAdapter adapter) {
        super(itemView);
        this.adapter = adapter;
        container = itemView.findViewById(R.id.lv_content_container);
        productImage = itemView.findViewById(R.id.iv_product_img);
        saleOutView = itemView.findViewById(R.id.iv_sale_out);
        promotionView = itemView.findViewById(R.id.iv_promotion);
        titleView = itemView.findViewById(R.id.tv_title);
        priceView = itemView.findViewById(R.id.tv_price);
        commissionDescView = itemView.findViewById(R.id.tv_commission_desc);
        commissionValueView = itemView.findViewById(R.id.tv_commission_value);
        shareView = itemView.findViewById(R.id.tv_share);
        factoryLayout = itemView.findViewById(R.id.ll_factory);
        factorySubtitleView = itemView.findViewById(R.id.tv_factory_subtitle);
        hotTagView = itemView.findViewById(R.id.iv_hot_product_tag);
        pricePrefixView = itemView.findViewById(R.id.tv_price_prefix);

        // Called before the remaining lookups. It assumes the product image already has layout
        // params from inflation.
        adjustImageSize(productImage);
        marginView = itemView.findViewById(R.id.view_margin);

        promotionLayout = (PromotionLayout)itemView.findViewById(R.id.pl_promotion);
    }

    /**
     * Sizes the image to the full screen width at a 750:350 aspect ratio.
     */
    private static void adjustImageSize(ImageView img) {
        if (img == null) return;
        ViewGroup.LayoutParams lp = img.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(-1, -2);
        }
        lp.width = DisplayUtils.getScreenWidth(AppGlobals.getApplication());
        // On a 1080-pixel-wide screen this gives 1080 * 350 / 750 = 504 pixels high. The cast
        // truncates any fraction.
        lp.height = (int) (lp.width * 350f / 750f);
    }

    public void bind(final int position, Object object, boolean isLast) {
        // Objects of any other type are skipped, leaving the views as last bound.
        if (!(object instanceof StoreHomePdtItem)) return;
        final StoreHomePdtItem item = (StoreHomePdtItem) object;

        ImageLoader.with(AppGlobals.getApplication()).load(item.mRectImg).defaultPlaceholder().centerCrop().into(productImage);
        updateTitle(item);

        priceView.setPrice(item.mPrice);
        // With no commission info both texts are cleared. updateCommissionColor also skips null
        // info, so the text colours stay as they were.
        if (item.mCommissionInfo != null) {
            commissionDescView.setText(item.mCommissionInfo.mDesc);
            commissionValueView.setText(BdUtils.appendPrice("", item.mCommissionInfo.mValue));
        } else {
            commissionDescView.setText("");
            commissionValueView.setText("");
        }


        // Draws the single image promotion from mIconPromotions. The layout below draws
        // item.iconPromotions, a different field.
        loadPromotionIcons(item.mIconPromotions, promotionView);

        updateHotSale(item);

        if (item.mPricePrefix != null && !TextUtils.isEmpty(item.mPricePrefix.text)) {
            pricePrefixView.setVisibility(View.VISIBLE);
            pricePrefixView.setText(item.mPricePrefix.text);
            // The colour string is parsed as an Android colour such as #RRGGBB. When it is empty,
            // the text keeps its current colour.
            if (!TextUtils.isEmpty(item.mPricePrefix.color)) {
                pricePrefixView.setTextColor(Color.parseColor(item.mPricePrefix.color));
            }
        } else {
            pricePrefixView.setVisibility(View.GONE);
        }

        promotionLayout.setData(item.iconPromotions);
        promotionLayout.notifyDataSetChanged();

        // The tag holds the bound item for code that reads the share view. The click listener
        // below uses the captured final item instead.
        shareView.setTag(item);
        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (adapter != null) {
                    trackClick(item, position, "我的店_严选商品_分享点击");
                    adapter.share(item.mShareNewInfo);
                }
            }
        });

        ViewBindHelper.setViewTag(shareView, "分享");
        ViewBindHelper.manualBindNezhaData(shareView, item.getNeZha());
        itemView.setTag(item);
        // The position is stored beside the item so the shared listener can report it. Without the
        // tag the listener reports -1.
        itemView.setTag(R.id.tag_first, position);
        itemView.setOnClickListener(clickListener);


        // A begin time still in the future gets the green commission colour and green share
        // button. Otherwise the item is treated as active and gets the accent colour and red
        // button.
        if (DateUtils2.isAfterNow(item.mGmtBegin)) {
            updateCommissionColor(item.mCommissionInfo, StoreHomeYanXuanHolder.this, false);
            shareView.setBackgroundResource(R.drawable.shape_btn_solid_green_radius_3dp);
        } else {
            updateCommissionColor(item.mCommissionInfo, this, true);
            shareView.setBackgroundResource(R.drawable.shape_btn_solid_red_radius_3dp);
        }


        // Only the last card drops its bottom margin view and takes the rounded last-card
        // background. The others reset to plain white.
        marginView.setVisibility(isLast ? View.GONE : View.VISIBLE);
        if (container != null) {
            if (isLast) {
                container.setBackgroundResource(R.drawable.yanxuan_last_bg);
            } else {
                container.setBackgroundColor(Color.WHITE);
            }
        }
    }

    /**
     * One listener instance per holder. It reads the item and position from the clicked view's
     * tags rather than capturing them, so it needs no rebuild on rebind.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A YanXuanItemClickEvent is posted on every item click, before tracking or
            // navigation.
            EventBus.getDefault().post(new YanXuanItemClickEvent());
            final StoreHomePdtItem item = (StoreHomePdtItem) v.getTag();
            int position = -1;
            if (v.getTag(R.id.tag_first) instanceof Integer) {
                position = (int) v.getTag(R.id.tag_first);
            }
            if (adapter != null) {
                trackClick(item, position, "我的店_严选商品_商品点击");
            }
            // The jump target wins only when the router reports it opened. A false return falls
            // through to the detail URL.
            if (!TextUtils.isEmpty(item.mJumpTarget)) {
                if (RouterUtils.tryOpenRoute(AppGlobals.getApplication(), item.mJumpTarget)) {
                    return;
                }
            }

            // Builds the detail URL from the item id, seller count and stock text, with is_seckill
            // always false. For iid 42 the query starts "?iid=42&".
            String url = String.format("%s?iid=%d&seller_count=%s&stock_text=%s&is_seckill=%b",
                    BdUtils.buildSchemeUrl("bd/product/detail"),
                    item.mIId, item.mSellerCount, item.mStockDesc, false);

            HBRouter.open(AppGlobals.getApplication(), url);
        }
    };

    /**
     * An empty title returns before any change, leaving the text and margin from the previous
     * bind.
     */
    private void updateTitle(StoreHomePdtItem item) {
        if (TextUtils.isEmpty(item.mTitle)) return;

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) titleView.getLayoutParams();
        // A title opening with "【" and having no title icons gets a 6dp left margin. Any other
        // title gets 12dp.
        if (item.mTitle.startsWith("【") && (item.mTitleIcons == null || item.mTitleIcons.size() == 0)) {
            layoutParams.leftMargin = BdUtils.dp2px(6.0f);
        } else {
            layoutParams.leftMargin = BdUtils.dp2px(12.0f);
        }
        titleView.setLayoutParams(layoutParams);

        BdUtils.setTextWithPromotions(titleView, item.mTitle, item.mTitleIcons);
    }

    private void updateHotSale(StoreHomePdtItem item) {
        // The factory block needs both hot-sale data and positive stock. An item with hot-sale
        // data and zero stock hides it.
        if (item.mHotSaleItem != null && item.mStock > 0) {
            //工厂直达
            factoryLayout.setVisibility(View.VISIBLE);
            // The item id is tagged on the block for code that reads it.
            factoryLayout.setTag(item.mIId);

            factorySubtitleView.setText(item.mHotSaleItem.point);
            IconPromotion hostTagPromotion = item.mHotSaleItem.icon;
            if (hostTagPromotion != null && !TextUtils.isEmpty(hostTagPromotion.mIcon)) {
                hotTagView.setVisibility(View.VISIBLE);
                ImageLoader.with(AppGlobals.getApplication())
                        .load(hostTagPromotion.mIcon).into(hotTagView);

                ViewGroup.LayoutParams layoutParams = hotTagView.getLayoutParams();
                // Icon dimensions are applied only when both are positive. Otherwise the tag keeps
                // its current size.
                if (layoutParams != null && hostTagPromotion.mIconWidth > 0 && hostTagPromotion.mIconHeight > 0) {
                    layoutParams.width = BdUtils.halfToPx(hostTagPromotion.mIconWidth);
                    layoutParams.height = BdUtils.halfToPx(hostTagPromotion.mIconHeight);
                }
            } else {
                hotTagView.setVisibility(View.GONE);
            }
        } else {
            factoryLayout.setVisibility(View.GONE);
            hotTagView.setVisibility(View.GONE);
        }
    }

    /**
     * Takes the holder explicitly, though bind always passes this one. Inactive uses color_1EAE44
     * and active uses colorAccent.
     */
    private void updateCommissionColor(CommissionModel item, StoreHomeYanXuanHolder holder, boolean active) {
        if (item == null || holder == null) return;
        int colorRes = R.color.color_1EAE44;
        if (active) {
            colorRes = R.color.colorAccent;
        }
        int color = AppGlobals.getApplication().getResources().getColor(colorRes);
        holder.commissionDescView.setTextColor(color);
        holder.commissionValueView.setTextColor(color);
    }

    /**
     * Shows only the first icon. Its layout params are replaced with fresh RelativeLayout params
     * sized by halfToPx of the icon's width and height, so any earlier margins or rules on this
     * view are discarded.
     */
    private void loadPromotionIcons(List<IconPromotion> icons, ImageView promotionView) {
        if (icons == null || icons.isEmpty()) {
            promotionView.setVisibility(View.GONE);
            return;
        }
        promotionView.setVisibility(View.VISIBLE);
        IconPromotion promotion = icons.get(0);
        promotionView.setLayoutParams(new RelativeLayout.LayoutParams(BdUtils.halfToPx(promotion.mIconWidth), BdUtils.halfToPx(promotion.mIconHeight)));
        ImageLoader.with(AppGlobals.getApplication())
                .load(promotion.mIcon).into(promotionView);
    }


    /**
     * is_super_hot is 1 whenever hot-sale data exists, even when zero stock hides the hot-sale
     * block.
     */
    public void trackClick(StoreHomePdtItem item, int position, String eventName) {
        Map<String, Object> map = new HashMap<>();
        map.put("router", "bd/shop/home");
        map.put("iid", item.mIId);
        map.put("position", position);
        map.put("is_super_hot", item.mHotSaleItem != null ? 1 : 0);
        AnalyseTracker.getInstance().sendEvent(eventName, map);
    }
}
