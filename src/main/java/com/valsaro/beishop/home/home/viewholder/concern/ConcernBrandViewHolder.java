/*
 * Renders one brand card in the concern feed: logo, name, description, a two-line introduction
 * that can expand, an optional promotion line, a follow button or brand-in marker, and a product
 * row. bind fills the header, picks follow or brand-in from mIsConcerned, rebuilds the product
 * row, then posts a check that shows the expand control only if the introduction was ellipsized.
 * One product gets a full-width view, and two or more get up to three fixed-width columns. Clicks
 * send AnalyseTracker events and open links through RouterUtils, and the concerned flag set in
 * bind decides which event names product clicks report.
 */
package com.valsaro.beishop.home.home.viewholder.concern;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.common.analyse.AnalyseTracker;
import com.dovar.dtoast.DToast;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.utils.DateUtils2;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.views.PriceTextView;
import com.valsaro.minebex.views.SquareRoundedImageView;
import com.valsaro.beishop.bdbase.BdLoginState;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.bdbase.view.PromotionLayout;
import com.valsaro.beishop.bdbase.view.VariableSizePriceTextView;
import com.valsaro.beishop.bdbase.view.VipPriceCommissionView;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.home.model.HomeConcernModel;
import com.valsaro.beishop.home.home.request.ConcernFollowRequest;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

// brand
public class ConcernBrandViewHolder extends BaseConcernViewHolder<HomeConcernModel> implements View.OnClickListener {
    /**
     * Divides the millisecond clock into seconds so the result can be compared with mGmtBegin and
     * mGmtEnd.
     */
    private static final int MILLIS_PER_SECOND = 1000;
    /**
     * Multiplier in the column width formula, which subtracts the pair EDGE_MARGIN plus
     * INNER_MARGIN twice.
     */
    private static final int TWO = 2;
    /**
     * Caps the product row at three columns; products after the third are not shown.
     */
    private static final int MAX_PRODUCT_COUNT = 3;
    private static final int SIDE_PADDING_DP = 86;
    /**
     * Both margins are converted to pixels once, when the class is loaded, and are pixel values
     * from then on, unlike SIDE_PADDING_DP, which is kept in dp and converted at each use.
     */
    private static final int EDGE_MARGIN = DisplayUtils.dp2px(8.0f);
    private static final int INNER_MARGIN = DisplayUtils.dp2px(6.5f);

    private SquareRoundedImageView brandLogoView;
    private TextView brandNameView;
    private TextView brandDescView;
    private TextView promotionView;
    private TextView detailView; // 去  品牌详情
    private TextView introduceView;
    private LinearLayout expandView;
    private LinearLayout productContainer;
    private LinearLayout headerContainer;
    private LinearLayout followContainer;
    private LinearLayout brandInContainer;
    /**
     * Copy of mIsConcerned from the most recent bind. The product views read it when tapped, so
     * their event name and fields follow the model currently bound to this holder.
     */
    private boolean concerned;

    public ConcernBrandViewHolder(Context context, ViewGroup parent) {
        super(context, R.layout.home_concern_brand_list_item, parent);
    }

    /**
     * Caches the child views once per holder. headerContainer is registered with this holder too,
     * but every bind replaces that listener with its own lambda, and onClick has no branch for the
     * header id.
     */
    @Override
    protected void initView() {
        expandView = (LinearLayout) itemView.findViewById(R.id.ll_expand);
        detailView = (TextView) itemView.findViewById(R.id.tv_brand_detail);
        brandLogoView = (SquareRoundedImageView) itemView.findViewById(R.id.iv_brand_logo);
        brandNameView = (TextView) itemView.findViewById(R.id.tv_brand_name);
        brandDescView = (TextView) itemView.findViewById(R.id.tv_brand_desc);
        introduceView = (TextView) itemView.findViewById(R.id.tv_brand_introduce);
        promotionView = (TextView) itemView.findViewById(R.id.tv_promotion_desc);
        headerContainer = (LinearLayout) itemView.findViewById(R.id.ll_header_container);
        followContainer = (LinearLayout) itemView.findViewById(R.id.ll_follow_container);
        brandInContainer = (LinearLayout) itemView.findViewById(R.id.ll_brand_in_container);
        productContainer = (LinearLayout) itemView.findViewById(R.id.ll_product_container);

        expandView.setOnClickListener(this);
        introduceView.setOnClickListener(this);
        headerContainer.setOnClickListener(this);
    }

    /**
     * Every visible piece is set again on each call because a recycled holder still shows the
     * previous model; a null model returns early and leaves that old content in place.
     */
    @Override
    public void bind(HomeConcernModel bindModel, int position) {
        if (bindModel == null) {
            return;
        }
        com.valsaro.minebex.imageloader.ImageLoader.with(context).load(bindModel.mBrandLogo).into(brandLogoView);
        detailView.setText(bindModel.mJumpDesc);
        // Resets to two lines, undoing any expansion done by onClick, so the ellipsis check below
        // measures the collapsed text.
        introduceView.setMaxLines(2);
        brandNameView.setText(bindModel.mBrandName);
        brandDescView.setText(bindModel.mBrandDesc);
        introduceView.setText(bindModel.mBrandIntroduce);
        BdUtils.setTextWithPromotions(introduceView, bindModel.mBrandIntroduce, bindModel.mTitleIcons);
        // TextUtils.isEmpty is true for null as well as an empty string, so either hides the
        // promotion line instead of leaving an empty gap.
        if (!TextUtils.isEmpty(bindModel.mBrandPromotion)) {
            promotionView.setText(bindModel.mBrandPromotion);
            promotionView.setVisibility(View.VISIBLE);
        } else {
            promotionView.setVisibility(View.GONE);
        }
        concerned = bindModel.mIsConcerned;
        // Not followed shows the follow button and hides the brand-in marker, and followed does
        // the reverse. The follow listener is set only in the first case and captures this
        // bindModel and position.
        if (!bindModel.mIsConcerned) {
            followContainer.setVisibility(View.VISIBLE);
            brandInContainer.setVisibility(View.GONE);
            followContainer.setOnClickListener(v -> {
                // The follow event carries page_track_data and item_track_data because this button
                // is only shown for brands that are not followed.
                Map<String, Object> eventMap = new HashMap<>();
                eventMap.put("router", "bd/mart/home");
                eventMap.put("brand_id", bindModel.mBrandId);
                eventMap.put("position", position);
                eventMap.put("page_track_data", getTitle());
                eventMap.put("item_track_data", bindModel.mItemTrackData);
                eventMap.put("type", bindModel.mType);
                // followBrand only starts an asynchronous request, so the click is tracked right
                // away without waiting for the follow result.
                followBrand(bindModel.mBrandId, bindModel.mSellerUid);
                AnalyseTracker.getInstance().trackClick("推荐的品牌动态列表_关注按钮点击", eventMap);
            });
        } else {
            followContainer.setVisibility(View.GONE);
            brandInContainer.setVisibility(View.VISIBLE);
        }
        // The product row is rebuilt before the ellipsis check is posted; that check looks only at
        // the introduction text.
        bindProducts(bindModel.mProductList, position);
        scheduleEllipsisCheck();
        // Followed brands log only router, brand_id, position and type; others add the two
        // tracking fields and use the other event name. Both then open mBrandTarget.
        headerContainer.setOnClickListener(v -> {
            Map<String, Object> eventMap = new HashMap<>();
            eventMap.put("router", "bd/mart/home");
            eventMap.put("brand_id", bindModel.mBrandId);
            eventMap.put("position", position);
            eventMap.put("type", bindModel.mType);
            if (bindModel.mIsConcerned) {
                AnalyseTracker.getInstance().trackClick("关注的品牌动态列表_品牌信息点击", eventMap);
            } else {
                eventMap.put("page_track_data", getTitle());
                eventMap.put("item_track_data", bindModel.mItemTrackData);
                AnalyseTracker.getInstance().trackClick("推荐的品牌动态列表_品牌信息点击", eventMap);
            }
            RouterUtils.openLink(context, bindModel.mBrandTarget);
        });
    }

    /**
     * Posting defers the check until the view has been laid out with the new text, when getLayout
     * can return the two-line layout.
     */
    private void scheduleEllipsisCheck() {
        introduceView.post(this::updateExpandVisibility);
    }

    /**
     * getEllipsisCount on the last shown line is above zero only when that line was ellipsized,
     * e.g. text needing three lines under maxLines 2 gives a positive count on line index 1, so
     * the expand control appears. With no layout yet the method returns and the control keeps its
     * previous visibility.
     */
    private void updateExpandVisibility() {
        if (introduceView.getLayout() == null) {
            return;
        }
        int ellipsisCount = introduceView.getLayout().getEllipsisCount(introduceView.getLineCount() - 1);
        introduceView.getLayout().getEllipsisCount(introduceView.getLineCount() - 1);
        if (ellipsisCount > 0) {
            expandView.setVisibility(View.VISIBLE);
        } else {
            expandView.setVisibility(View.GONE);
        }
    }

    /**
     * The row is cleared first so a recycled holder drops the previous model's product views. A
     * null or empty list leaves the row empty, one product gets a full-width single view, and two
     * or more go to addTripleProducts.
     */
    private void bindProducts(List<HomeConcernModel.ProductModel> products, int parentPosition) {
        productContainer.removeAllViews();
        if (products == null || products.isEmpty()) {
            return;
        }
        int productSize = products.size();
        if (productSize == 1) {
            ConcernSingleProductView singleProductView = new ConcernSingleProductView(context);
            LinearLayout.LayoutParams singleParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            singleProductView.bind(products.get(0), parentPosition);
            productContainer.addView(singleProductView, singleParams);
            return;
        }
        addTripleProducts(products, productSize, parentPosition);
    }

    private void addTripleProducts(List<HomeConcernModel.ProductModel> products, int productSize, int parentPosition) {
        // Width is always split for three columns, even when only two products are shown. With
        // 1080 from BdUtils.getScreenWidth, 258 from DisplayUtils.dp2px(86) and margins of 24 and 19: (1080 - 258 -
        // (24 + 19) * 2) / 3 = 736 / 3, about 245 per item.
        float itemWidth = (BdUtils.getScreenWidth(context) - DisplayUtils.dp2px(SIDE_PADDING_DP) - (EDGE_MARGIN + INNER_MARGIN) * TWO) / 3;
        // min(productSize, 3): five products show three, two products show two.
        int visibleCount = productSize > MAX_PRODUCT_COUNT ? MAX_PRODUCT_COUNT : productSize;
        for (int index = 0; index < visibleCount; ++index) {
            ConcernTripleProductView tripleProductView = new ConcernTripleProductView(context);
            tripleProductView.bind(products.get(index), itemWidth, parentPosition);
            // The cast drops any fraction of the column width; the same float goes to the view's
            // bind, which uses it for the square image.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = EDGE_MARGIN;
            params.bottomMargin = EDGE_MARGIN;
            // First item gets EDGE on the left and INNER on the right, the last EDGE on the right
            // only, middle ones INNER on the right, so three items read EDGE, item, INNER, item,
            // INNER, item, EDGE. The first-item branch is tested first, so with two items the
            // second is the last and gets EDGE on the right.
            if (index == 0) {
                params.leftMargin = EDGE_MARGIN;
                params.rightMargin = INNER_MARGIN;
            } else if (index == visibleCount - 1) {
                params.rightMargin = EDGE_MARGIN;
            } else {
                params.rightMargin = INNER_MARGIN;
            }
            productContainer.addView(tripleProductView, params);
        }
    }

    /**
     * Tapping the expand control or the introduction itself hides the control and lifts the line
     * limit; the next bind sets the limit back to two lines.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_expand || id == R.id.tv_brand_introduce) {
            expandView.setVisibility(View.GONE);
            introduceView.setMaxLines(Integer.MAX_VALUE);
        }
    }

    /**
     * Success only hides the follow button; brandInContainer, concerned and mIsConcerned are not
     * changed here. data.message goes to DToast.showToast whether or not the follow succeeded.
     */
    private void followBrand(int brandId, int uid) {
        // bind passes mBrandId and mSellerUid as brandId and uid. The callbacks act on
        // followContainer and show toasts through this holder's context.
        ConcernFollowRequest request = new ConcernFollowRequest(brandId, uid);
        request.setRequestListener(new ApiRequestListener() {
            @Override
            public void onSuccess(Object result) {
                // The result is cast to CommonData, so the request must deliver that type; any
                // other object throws ClassCastException here.
                handleFollowResult((CommonData) result);
            }

            // 关注完成 更新UI
            public void handleFollowResult(CommonData data) {
                if (data.success) {
                    followContainer.setVisibility(View.GONE);
                }
                DToast.showToast(context, data.message);
            }

            @Override
            public void onError(Exception e) {
                // A failure shows the exception's toString text as the toast, and the follow
                // button stays visible.
                DToast.showToast(context, e.toString());
            }

            @Override
            public void onComplete() {
            }
        });
        // The request runs asynchronously; bind and the click handler return before any callback
        // runs.
        com.valsaro.minebex.netlibrary.NetClient.executeAsync(request);
    }


    /**
     * Full-width row for a brand with exactly one product: image, title with icons, price,
     * promotion text and icon promotions. bindProducts creates a new instance and binds it once.
     */
    private class ConcernSingleProductView extends LinearLayout {
        private RoundedImageView productImageView;
        private TextView titleView;
        private VariableSizePriceTextView priceView;
        private PriceTextView originPriceView;
        private TextView promotionDescView;
        private VipPriceCommissionView commissionView;
        private PromotionLayout promotionLayout;
        private LinearLayout buyerPriceContainer;

        ConcernSingleProductView(Context context) {
            super(context);
            initView();
        }

        private void initView() {
            // Inflating with this as the root attaches the layout to this view, so root is the
            // view itself and the lookups below search its new children.
            View root = LayoutInflater.from(context).inflate(R.layout.home_concern_brand_list_item_product_single, this);
            productImageView = (RoundedImageView) root.findViewById(R.id.iv_img);
            titleView = (TextView) root.findViewById(R.id.tv_title);
            priceView = (VariableSizePriceTextView) root.findViewById(R.id.price_buyer);
            promotionLayout = (PromotionLayout) root.findViewById(R.id.pl_promotion);
            commissionView = (VipPriceCommissionView) root.findViewById(R.id.vip_price_commission_view);
            buyerPriceContainer = (LinearLayout) root.findViewById(R.id.ll_buyer_price);
            promotionDescView = (TextView) root.findViewById(R.id.tv_promotion_desc);
            originPriceView = (PriceTextView) root.findViewById(R.id.origin_price_buyer);
        }

        private void bind(HomeConcernModel.ProductModel productModel, int position) {
            BdUtils.setTextWithPromotions(titleView, productModel.mTitle, productModel.mTitleIcon);
            ImageLoader.with(context).load(productModel.mImg).into(productImageView);
            // BD login type shows the commission view with the shopkeeper price and price;
            // otherwise the buyer price container shows the price and the original price.
            if (BdLoginState.isBdLoginType()) {
                commissionView.setVisibility(VISIBLE);
                commissionView.handlePrice(productModel.mShopKeeperPrice, productModel.mPrice);
                commissionView.handleCommission(productModel.mCommissionInfo);
            } else {
                buyerPriceContainer.setVisibility(VISIBLE);
                priceView.setPrice(productModel.mPrice);
                originPriceView.setOrigiPrice(productModel.mOriginPrice);
            }

            if (productModel.mPromotionDesc != null) {
                promotionDescView.setVisibility(View.VISIBLE);
                promotionDescView.setText(productModel.mPromotionDesc.mText);
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse,
                // which would stop this bind.
                promotionDescView.setTextColor(Color.parseColor(productModel.mPromotionDesc.mColor));
            } else {
                promotionDescView.setVisibility(View.GONE);
            }

            // Icon promotions show only for a non-null, non-empty list, and setData is followed by
            // notifyDataSetChanged to redraw them.
            if (productModel.iconPromotions != null && !productModel.iconPromotions.isEmpty()) {
                promotionLayout.setVisibility(View.VISIBLE);
                promotionLayout.setData(productModel.iconPromotions);
                promotionLayout.notifyDataSetChanged();
            } else {
                promotionLayout.setVisibility(View.GONE);
            }

            // Checked after layout: a promotion description that would be ellipsized is hidden
            // instead of shown cut off.
            promotionDescView.post(() -> updatePromotionDescEllipsis());

            setOnClickListener(v -> {
                onProductClick(productModel, position, v);
            });
            // 根据优惠时间设置价格颜色
            long now = DateUtils2.currentTimeMillis() / MILLIS_PER_SECOND;
            // now is in seconds. With mGmtBegin 100 and mGmtEnd 200: now 50 or 150 reaches the
            // else and calls setPriceColor(false); now 250 calls setPriceColor(true); now 100 or
            // 200 passes the outer test but not now > mGmtEnd, so no color is set.
            if (now >= productModel.mGmtBegin && (now <= productModel.mGmtBegin || now >= productModel.mGmtEnd)) {
                if (now > productModel.mGmtEnd) {
                    setPriceColor(true);
                }
            } else {
                setPriceColor(false);
            }
        }

        /**
         * Same last-line ellipsis test as the introduction check, but it toggles the description
         * itself; with no layout yet, the visibility set in bind stays.
         */
        private void updatePromotionDescEllipsis() {
            // 判断文字是否折叠
            if (promotionDescView.getLayout() == null) {
                return;
            }
            int count = promotionDescView.getLayout().getEllipsisCount(promotionDescView.getLineCount() - 1);
            promotionDescView.getLayout().getEllipsisCount(promotionDescView.getLineCount() - 1);
            if (count > 0) {
                promotionDescView.setVisibility(GONE);
            } else {
                promotionDescView.setVisibility(VISIBLE);
            }
        }

        /**
         * Followed brands log router, brand_id, item_id, position and type; otherwise page and
         * item tracking data are added under the other event name. concerned is read at tap time,
         * then mJumpTarget is opened.
         */
        private void onProductClick(HomeConcernModel.ProductModel productModel, int position, View v) {
            Map<String, Object> eventMap = new HashMap<>();
            eventMap.put("router", "bd/mart/home");
            eventMap.put("brand_id", productModel.bid);
            eventMap.put("item_id", productModel.mIId);
            eventMap.put("position", position);
            eventMap.put("type", productModel.mStyle);
            if (concerned) {
                AnalyseTracker.getInstance().trackClick("关注的品牌动态列表_商品点击", eventMap);
            } else {
                eventMap.put("page_track_data", getTitle());
                eventMap.put("item_track_data", productModel.item_track_data);
                AnalyseTracker.getInstance().trackClick("推荐的品牌动态列表_商品模块点击", eventMap);
            }
            RouterUtils.openLink(context, productModel.mJumpTarget);
        }

        // 设置价格颜色
        public void setPriceColor(boolean enable) {
            // true picks color_e31436 and false picks color_1EAE44; the color goes to the
            // commission view's price text for BD login type and to the buyer price otherwise.
            int disable = context.getResources().getColor(R.color.color_e31436);
            int enableColor = context.getResources().getColor(R.color.color_1EAE44);
            int color = !enable ? enableColor : disable;
            if (BdLoginState.isBdLoginType()) {
                commissionView.getPriceTextView().setTextColor(color);
            } else {
                priceView.setTextColor(color);
            }
        }
    }

    /**
     * Fixed-width column used when a brand has two or more products; bindProducts creates up to
     * three per row.
     */
    private class ConcernTripleProductView extends LinearLayout {
        private SquareRoundedImageView productImageView;
        private VariableSizePriceTextView vipPriceView;
        private VariableSizePriceTextView buyerPriceView;
        private TextView earnView;
        private TextView moneyEarnView;
        private LinearLayout sellerPriceContainer;

        ConcernTripleProductView(Context context) {
            super(context);
            this.generateDefaultLayoutParams();
            initView();
        }

        private void initView() {
            View root = LayoutInflater.from(context).inflate(R.layout.home_concern_brand_list_item_product_triple, this);
            earnView = (TextView) root.findViewById(R.id.tv_earn);
            buyerPriceView = (VariableSizePriceTextView) root.findViewById(R.id.price_buyer);
            vipPriceView = (VariableSizePriceTextView) root.findViewById(R.id.tv_vip_price);
            moneyEarnView = (TextView) root.findViewById(R.id.tv_money_earn);
            productImageView = (SquareRoundedImageView) root.findViewById(R.id.iv_product_img);
            sellerPriceContainer = (LinearLayout) root.findViewById(R.id.ll_seller_price_container);
        }

        private void bind(HomeConcernModel.ProductModel productModel,
                          float itemWidth, int position) {
            // The image becomes a square of itemWidth pixels, filling the column width; the cast
            // needs the image's parent in the inflated layout to be a LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) productImageView.getLayoutParams();
            layoutParams.height = Float.valueOf(itemWidth).intValue();
            layoutParams.width = Float.valueOf(itemWidth).intValue();
            productImageView.setLayoutParams(layoutParams);
            ImageLoader.with(context).load(productModel.mImg).into(productImageView);
            setOnClickListener(v -> {
                onProductClick(productModel, position, v);
            });
            // 根据优惠时间设置价格颜色
            long now = DateUtils2.currentTimeMillis() / MILLIS_PER_SECOND;
            // Same time rule as the single view: before the window or inside it gives
            // setPriceColor(false), after mGmtEnd gives setPriceColor(true), and exactly at either
            // bound nothing is set.
            if (now >= productModel.mGmtBegin && (now <= productModel.mGmtBegin || now >= productModel.mGmtEnd)) {
                if (now > productModel.mGmtEnd) {
                    setPriceColor(true);
                }
            } else {
                setPriceColor(false);
            }
            // BD login type hides the buyer price and shows the shopkeeper price with commission;
            // a null mCommissionInfo leaves both earn texts as inflated.
            if (BdLoginState.isBdLoginType()) {
                buyerPriceView.setVisibility(View.GONE);
                sellerPriceContainer.setVisibility(View.VISIBLE);
                vipPriceView.setPrice(productModel.mShopKeeperPrice);
                if (productModel.mCommissionInfo != null) {
                    earnView.setText(productModel.mCommissionInfo.mDesc);
                    moneyEarnView.setText(BdUtils.appendPrice("", productModel.mCommissionInfo.mValue));
                }
            } else {
                buyerPriceView.setPrice(productModel.mPrice);
                buyerPriceView.setVisibility(View.VISIBLE);
            }
        }


        /**
         * Same fields and event names as the single view's click handler; concerned is read when
         * the tap happens.
         */
        private void onProductClick(HomeConcernModel.ProductModel productModel, int position, View v) {
            Map<String, Object> eventMap = new HashMap<>();
            eventMap.put("router", "bd/mart/home");
            eventMap.put("brand_id", productModel.bid);
            eventMap.put("item_id", productModel.mIId);
            eventMap.put("position", position);
            eventMap.put("type", productModel.mStyle);
            if (concerned) {
                AnalyseTracker.getInstance().trackClick("关注的品牌动态列表_商品点击", eventMap);
            } else {
                eventMap.put("page_track_data", getTitle());
                eventMap.put("item_track_data", productModel.item_track_data);
                AnalyseTracker.getInstance().trackClick("推荐的品牌动态列表_商品模块点击", eventMap);
            }
            RouterUtils.openLink(context, productModel.mJumpTarget);
        }

        /**
         * true gives color_e31436 and false color_1EAE44, applied to the VIP price for BD login
         * type and to the buyer price otherwise; bind sets it before switching their visibility.
         */
        public void setPriceColor(boolean enable) {
            int disable = context.getResources().getColor(R.color.color_e31436);
            int enableColor = context.getResources().getColor(R.color.color_1EAE44);
            int color = !enable ? enableColor : disable;
            if (BdLoginState.isBdLoginType()) {
                vipPriceView.setTextColor(color);
            } else {
                buyerPriceView.setTextColor(color);
            }
        }
    }
}
