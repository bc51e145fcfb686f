/*
 * Binds one normal-style row for the seller login type: image, title, start-time or sales label,
 * price, commission label and value, share, shelf and sold-out buttons, the first promotion icon
 * and an optional arrival-date header. Share taps go to the adapter's share listener, sold-out
 * taps send a replenish request, and shelf taps toggle the product on or off shelf through
 * ProductAddRemoveRequest. After a shelf request succeeds, the listener flips mOnShelf on the
 * shared model and asks the adapter to rebind that row, so the next bind redraws the button
 * through bindShelfButton. Row taps read product and position back from view tags and open the
 * jump target or the product detail route.
 */
package com.valsaro.beishop.home.brand;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.utils.DateUtils2;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.SquareImageView;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.bdbase.replenish.model.ReplenishResult;
import com.valsaro.beishop.bdbase.replenish.request.ProductReplenishRequest;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.home.model.HomeProductModel;
import com.valsaro.beishop.home.home.request.ProductAddRemoveRequest;
import com.valsaro.beishop.home.home.viewholder.ViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BrandNormalSellerViewHolder extends ViewHolder {

    /**
     * Supplies the share listener, click tracking, the data list for the date header and the
     * header offset used after a shelf change.
     */
    private BrandListAdapter adapter;

    private SquareImageView image;
    private ImageView saleOutImage;
    private ImageView promotionImage;
    private TextView titleView;
    private TextView saleCountView;
    private TextView earnLabel;
    private TextView earnValueView;
    private TextView priceView;
    private TextView shareView;
    private TextView shelfOperateView;
    private View shareContainer;
    private View shelfContainer;
    private View sellOutContainer;
    private View dateHeadContainer;
    private View dateHeadDivider;
    private TextView dateHeadView;

    public BrandNormalSellerViewHolder(View v, BrandListAdapter adapter) {
        super(v);
        this.adapter = adapter;
        image = v.findViewById(R.id.iv_image);
        saleOutImage = v.findViewById(R.id.iv_sale_out);
        promotionImage = v.findViewById(R.id.iv_promotion);
        titleView = v.findViewById(R.id.tv_title);
        saleCountView = v.findViewById(R.id.tv_sale_count);
        earnLabel = v.findViewById(R.id.tv_earn);
        earnValueView = v.findViewById(R.id.tv_earn_value);
        priceView = v.findViewById(R.id.tv_price);
        shareView = v.findViewById(R.id.tv_share);
        shelfOperateView = v.findViewById(R.id.tv_shelf_operate);
        shareContainer = v.findViewById(R.id.container_btn_share);
        shelfContainer = v.findViewById(R.id.container_btn_shelf);
        sellOutContainer = v.findViewById(R.id.container_btn_sell_out);
        dateHeadContainer = v.findViewById(R.id.container_date_head);
        dateHeadDivider = v.findViewById(R.id.v_date_head_divider);
        dateHeadView = v.findViewById(R.id.tv_date_head);
    }

    @Override
    public void bind(final int position, Object obj) {
        // Non-product objects leave the row unchanged.
        if (!(obj instanceof HomeProductModel)) {
            return;
        }
        final HomeProductModel product = (HomeProductModel) obj;

        BdUtils.setTextWithPromotions(titleView, product.mTitle, product.mTitleIcons);

        // Before the start time, the sales label shows a green start-time text. After it, a
        // non-empty seller count is shown in grey.
        if (DateUtils2.isAfterNow(product.mGmtBegin)) {
            saleCountView.setText(String.format("%s开抢", BdUtils.formatTimeLabel(product.mGmtBegin)));
            saleCountView.setTextColor(AppGlobals.getApplication().getResources().getColor(R.color.color_1EAE44));
        } else {
            if (!TextUtils.isEmpty(product.mSellerCount)) {
                saleCountView.setText(product.mSellerCount);
            }
            saleCountView.setTextColor(AppGlobals.getApplication().getResources().getColor(R.color.color_8f8f8f));
        }

        ImageLoader.with(AppGlobals.getApplication())
                .load(product.mImg)
                .centerCrop().defaultPlaceholder()
                .into(image);

        // Commission label and value come from mCommissionInfo. Without it both are blanked, so a
        // recycled row shows no old commission.
        priceView.setText(BdUtils.formatPrice(product.mPrice));
        if (product.mCommissionInfo != null) {
            earnLabel.setText(product.mCommissionInfo.mDesc);
            earnValueView.setText(BdUtils.buildPriceSpanWithSize("", product.mCommissionInfo.mValue, 16.0F));
        } else {
            earnLabel.setText("");
            earnValueView.setText("");
        }

        // The share callback and its tracking run only when the adapter and its share listener
        // exist.
        shareContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null && adapter.getShareListener() != null) {
                    adapter.getShareListener().onListShareButtonClick(product);
                    adapter.trackClick("bd/mart/brand", "分享", product.mIId, position);
                }
            }
        });

        // Product and position go in tags rather than closures because shelfClickListener is one
        // instance reused across binds.
        shelfContainer.setTag(product);
        shelfContainer.setTag(R.id.tag_first, position);
        shelfContainer.setOnClickListener(shelfClickListener);

        sellOutContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestReplenish(product.mProductId, product.mIId);
            }
        });

        // Attaches a type entry to the shelf container through ViewBindHelper. It is 下架 when
        // mOnShelf is 1 and 上架 otherwise, the same labels onShelfResult tracks for the action a
        // tap performs.
        Map<String, Object> data = new HashMap<>();
        data.put("type", product.mOnShelf == 1 ? "下架" : "上架");
        ViewBindHelper.appendData(shelfContainer, data);

        itemView.setTag(product);
        itemView.setTag(R.id.tag_first, position);
        itemView.setOnClickListener(itemClickListener);
        bindShelfButton(shelfOperateView, product.mOnShelf);
        bindPromotions(product.mIconPromotions, promotionImage);
        // Stock decides first: at zero or below only the sold-out button shows; above zero share
        // and shelf show.
        if (product.mStock <= 0) {
            sellOutContainer.setVisibility(View.VISIBLE);
            shareContainer.setVisibility(View.GONE);
            shelfContainer.setVisibility(View.GONE);
        } else {
            sellOutContainer.setVisibility(View.GONE);
            shareContainer.setVisibility(View.VISIBLE);
            shelfContainer.setVisibility(View.VISIBLE);
        }
        // Start time decides next and can only hide the shelf button. Before the start the shelf
        // button hides and the commission turns green; after it the shelf button shows again only
        // with stock. For stock 5 before the start, share shows and shelf hides; for stock 0, only
        // sold-out shows either way.
        if (DateUtils2.isAfterNow(product.mGmtBegin)) {
            earnLabel.setTextColor(AppGlobals.getApplication().getResources().getColor(R.color.color_1EAE44));
            earnValueView.setTextColor(AppGlobals.getApplication().getResources().getColor(R.color.color_1EAE44));
            shelfContainer.setVisibility(View.GONE);
        } else {
            earnLabel.setTextColor(AppGlobals.getApplication().getResources().getColor(R.color.colorAccent));
            earnValueView.setTextColor(AppGlobals.getApplication().getResources().getColor(R.color.colorAccent));
            if (product.mStock > 0) {
                shelfContainer.setVisibility(View.VISIBLE);
            }
        }

        saleOutImage.setVisibility(product.mStock <= 0 ? View.VISIBLE : View.GONE);

        bindArrivalDate(product, position);
    }

    /**
     * Maps the shelf state to colour, background, label and horizontal padding. State 1 gives the
     * red 已上架 style with 4dp, state 0 the black 上架 style with 10dp, and any other value the black
     * 上架 style with 4dp.
     */
    private void bindShelfButton(TextView view, int onShelf) {
        int textColor, background, margin;
        String text;
        switch (onShelf) {
            case 0:
                textColor = R.color.text_main_00;
                background = R.drawable.shape_btn_black_radius;
                margin = DisplayUtils.dp2px(10f);
                text = "上架";
                break;
            case 1:
                textColor = R.color.colorAccent;
                background = R.drawable.shape_btn_red_radius;
                margin = DisplayUtils.dp2px(4f);
                text = "已上架";
                break;
            default:
                textColor = R.color.text_main_00;
                background = R.drawable.shape_btn_black_radius;
                margin = DisplayUtils.dp2px(4f);
                text = "上架";
                break;
        }
        view.setTextColor(AppGlobals.getApplication().getResources().getColor(textColor));
        view.setBackgroundResource(background);
        view.setText(text);
        // The margin value is applied as left and right padding inside the button.
        view.setPadding(margin, 0, margin, 0);
    }

    /**
     * Shows only the first promotion icon at its halfToPx-converted size, and hides the view for a
     * null or empty list.
     */
    private void bindPromotions(List<IconPromotion> promotions, ImageView promotion) {
        if (promotions != null && !promotions.isEmpty()) {
            promotion.setVisibility(View.VISIBLE);
            IconPromotion p = promotions.get(0);
            ViewGroup.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    BdUtils.halfToPx(p.mIconWidth), BdUtils.halfToPx(p.mIconHeight));
            promotion.setLayoutParams(layoutParams);
            ImageLoader.with(AppGlobals.getApplication()).load(p.mIcon).into(promotion);
        } else {
            promotion.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a header when this item's arrival date differs from the previous data item's. Position
     * 0 shows it without a divider, and an empty date hides it.
     */
    private void bindArrivalDate(HomeProductModel product, int position) {
        if (TextUtils.isEmpty(product.mArrivalDate)) {
            dateHeadContainer.setVisibility(View.GONE);
        } else {
            if (position == 0) {
                dateHeadContainer.setVisibility(View.VISIBLE);
                dateHeadDivider.setVisibility(View.GONE);
                dateHeadView.setText(product.mArrivalDate);
            } else {
                HomeProductModel productPre = adapter.getData().get(position - 1);
                String lastArrivalDate = productPre.mArrivalDate;
                if (!product.mArrivalDate.equals(lastArrivalDate)) {
                    dateHeadContainer.setVisibility(View.VISIBLE);
                    dateHeadDivider.setVisibility(View.VISIBLE);
                    dateHeadView.setText(product.mArrivalDate);
                } else {
                    dateHeadContainer.setVisibility(View.GONE);
                }
            }
        }
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            HomeProductModel product = (HomeProductModel) view.getTag();

            // Falls back to -1 when no Integer position tag is present, so trackClick omits the
            // position.
            int position = view.getTag(R.id.tag_first) instanceof Integer ? (int) view.getTag(R.id.tag_first) : -1;

            // 商品
            adapter.trackClick("bd/mart/brand", "品牌页商品点击", product.mIId, position);

            // The jump target wins when it is set and can be opened. Otherwise the detail route
            // opens with iid, seller count and stock text.
            if (!TextUtils.isEmpty(product.mJumpTarget)) {
                if (RouterUtils.tryOpenRoute(AppGlobals.getApplication(), product.mJumpTarget)) {
                    return;
                }
            }

            HBRouter.open(AppGlobals.getApplication(), String.format("%s?iid=%d&seller_count=%s&stock_text=%s", BdUtils.buildSchemeUrl("bd/product/detail"), product.mIId, product.mSellerCount, product.mStockDesc));
        }
    };

    /**
     * Holds this holder's latest shelf request, used to block overlapping taps.
     */
    private ProductAddRemoveRequest addRemoveRequest;
    private View.OnClickListener shelfClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Taps are ignored while this holder's previous shelf request has not finished, so a
            // quick double tap sends one request.
            if ((addRemoveRequest != null && !addRemoveRequest.isFinish())) {
                return;
            }
            final HomeProductModel product = (HomeProductModel) view.getTag();
            // The cast needs the Integer tag_first that bind sets on the shelf container.
            final int position = (int) view.getTag(R.id.tag_first);

            addRemoveRequest = new ProductAddRemoveRequest();
            // 2 takes the product off the shelf, 1 puts it on
            int action = product.mOnShelf == 1 ? 2 : 1;
            // An on-shelf product (mOnShelf 1) is sent action 2; any other state is sent action 1.
            addRemoveRequest.setAction(action).setIid(product.mIId).setRequestListener(new ApiRequestListener<CommonData>() {
                @Override
                public void onSuccess(CommonData data) {
                    onShelfResult(data);
                }

                @Override
                public void onError(Exception e) {

                }

                @Override
                public void onComplete() {

                }

                // Runs on success only. It flips mOnShelf between 1 and 0 on the shared model,
                // tracks the matching 下架 or 上架 event, then rebinds the row. An mOnShelf of neither
                // value becomes 1.
                public void onShelfResult(CommonData data) {
                    if (product.mOnShelf == 1) {
                        product.mOnShelf = 0;
                        adapter.trackClick("bd/mart/brand", "下架", product.mIId, position);
                    } else {
                        product.mOnShelf = 1;
                        adapter.trackClick("bd/mart/brand", "上架", product.mIId, position);
                    }
                    // Position is a data index; one is added when the adapter has a header, to get
                    // the adapter position.
                    adapter.notifyItemChanged(position + (adapter.hasHeader() ? 1 : 0));
                    ToastUtils.show(data.message);
                }
            });
            ApiBlockChecker.sendRequest(addRemoveRequest);
        }
    };

    /**
     * Sends the replenish request with NetClient.executeAsync. Errors are only printed, and a
     * result message is toasted by onReplenishResult.
     */
    private void requestReplenish(int productId, int iid) {
        ProductReplenishRequest productReplenishRequest = new ProductReplenishRequest();
        productReplenishRequest.setProductId(productId).setIid(iid).setRequestListener(new ApiRequestListener<ReplenishResult>() {
            @Override
            public void onSuccess(ReplenishResult data) {
                onReplenishResult(data);
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onComplete() {

            }
        });
        NetClient.executeAsync(productReplenishRequest);
    }

    /**
     * Null results and empty messages show nothing.
     */
    private void onReplenishResult(ReplenishResult data) {
        if (data == null) {
            return;
        }
        if (!TextUtils.isEmpty(data.message)) {
            ToastUtils.show(data.message);
        }
    }
}
