/*
 * Binds one normal-style row for the buyer login type: image, title with icons, a start-time or
 * sales-count label, the first promotion icon, price and struck-through original price, a buy
 * button and an optional arrival-date header. The buy button's look and action depend on whether
 * mGmtBegin is still in the future and on stock. Before the start it has no action; when sold out
 * it sends a replenish request; otherwise it shares itemClickListener with the whole row.
 * itemClickListener reads the product and position back from view tags set during bind, reports
 * the click through the adapter, then opens the product's jump target or the product detail route.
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
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.utils.DateUtils2;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.PriceTextView;
import com.valsaro.minebex.views.SquareImageView;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.bdbase.replenish.model.ReplenishResult;
import com.valsaro.beishop.bdbase.replenish.request.ProductReplenishRequest;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.home.model.HomeProductModel;
import com.valsaro.beishop.home.home.viewholder.ViewHolder;

import java.util.List;

public class BrandNormalBuyerViewHolder extends ViewHolder {

    /**
     * Used for click tracking and to read the previous item's arrival date.
     */
    private BrandListAdapter adapter;

    private SquareImageView image;
    private ImageView saleOutImage;
    private ImageView promotionImage;
    private TextView titleView;
    private TextView saleCountView;
    private PriceTextView priceView;
    private TextView originPriceView;
    private TextView buyButton;
    private View dateHeadContainer;
    private View dateHeadDivider;
    private TextView dateHeadView;

    public BrandNormalBuyerViewHolder(View v, BrandListAdapter adapter) {
        super(v);
        this.adapter = adapter;
        image = v.findViewById(R.id.iv_image);
        saleOutImage = v.findViewById(R.id.iv_sale_out);
        promotionImage = v.findViewById(R.id.iv_promotion);
        titleView = v.findViewById(R.id.tv_title);
        saleCountView = v.findViewById(R.id.tv_sale_count);
        priceView = v.findViewById(R.id.tv_price);
        originPriceView = v.findViewById(R.id.tv_origin_price);
        buyButton = v.findViewById(R.id.tv_buy);
        dateHeadContainer = v.findViewById(R.id.container_date_head);
        dateHeadDivider = v.findViewById(R.id.v_date_head_divider);
        dateHeadView = v.findViewById(R.id.tv_date_head);
    }

    @Override
    public void bind(final int position, Object obj) {
        // Anything other than a HomeProductModel leaves the row unchanged.
        if (!(obj instanceof HomeProductModel)) {
            return;
        }
        final HomeProductModel product = (HomeProductModel) obj;

        ImageLoader.with(AppGlobals.getApplication())
                .load(product.mImg)
                .defaultPlaceholder()
                .into(image);

        BdUtils.setTextWithPromotions(titleView, product.mTitle, product.mTitleIcons);

        // A future start time replaces the sales count with a green start-time label. Otherwise a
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

        bindPromotions(product.mIconPromotions, promotionImage);

        // Zero or negative stock shows the sold-out mark.
        saleOutImage.setVisibility(product.mStock > 0 ? View.GONE : View.VISIBLE);

        // Not yet on sale: green price, a fixed not-begun label and no click action. The listener
        // is cleared so a recycled holder does not keep the previous item's action.
        if (DateUtils2.isAfterNow(product.mGmtBegin)) {
            priceView.setTextColor(AppGlobals.getApplication().getResources().getColor(R.color.color_1EAE44));
            buyButton.setBackgroundResource(R.drawable.shape_btn_solid_green_radius_3dp);
            buyButton.setTextColor(AppGlobals.getApplication().getResources().getColor(R.color.white));
            buyButton.setText(R.string.home_buy_not_begin);
            buyButton.setOnClickListener(null);
        } else {
            priceView.setTextColor(AppGlobals.getApplication().getResources().getColor(R.color.colorAccent));
            // On sale with stock above zero, the button is red. At zero or below it turns
            // black-on-white, shows the sold-out text and requests replenishment instead of
            // opening the product.
            buyButton.setBackgroundResource(product.mStock > 0
                    ? R.drawable.shape_btn_solid_red_radius_3dp
                    : R.drawable.shape_btn_solid_black_radius_bg_white_3dp);
            buyButton.setText(product.mStock > 0 ? R.string.home_buy_now : R.string.home_buy_sell_out);
            buyButton.setTextColor(product.mStock > 0
                    ? AppGlobals.getApplication().getResources().getColor(R.color.white)
                    : AppGlobals.getApplication().getResources().getColor(R.color.text_black));
            if (product.mStock <= 0) {
                buyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestReplenish(product.mProductId, product.mIId);
                    }
                });
            } else {
                // The buy button carries the product as its tag so itemClickListener can read it.
                // The listener tells the button from the row by its view id.
                buyButton.setTag(product);
                itemView.setTag(R.id.tag_first, position);
                buyButton.setOnClickListener(itemClickListener);
            }
        }
        priceView.setPrice(product.mPrice);
        BdUtils.setStrikePrice(originPriceView, "", product.mOriginPrice);

        // Tags are rewritten on every bind because holders are recycled and the listener reads
        // product and position from them at click time.
        itemView.setTag(product);
        itemView.setTag(R.id.tag_first, position);
        itemView.setOnClickListener(itemClickListener);
        bindArrivalDate(product, position);
    }

    /**
     * Only the first promotion icon is shown, sized by converting its width and height with
     * BdUtils.halfToPx. The new RelativeLayout params replace the ones from the layout file. A
     * null or empty list hides the icon.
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
     * A date header appears above an item whose arrival date differs from the previous item's, and
     * the first item shows it without a divider. For dates A, A, B, the header shows at position 0
     * with no divider, hides at position 1 and shows at position 2 with a divider. The position
     * must index adapter.getData().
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

            // A view without an Integer position tag yields -1, which trackClick leaves out of the
            // event.
            int position = view.getTag(R.id.tag_first) instanceof Integer ? (int) view.getTag(R.id.tag_first) : -1;

            if (view.getId() == R.id.tv_buy) {
                // 立即购买
                adapter.trackClick("bd/mart/brand", "立即购买", product.mIId, position);
            } else {
                // 商品
                adapter.trackClick("bd/mart/brand", "品牌页商品点击", product.mIId, position);
            }

            // A non-empty jump target is tried first. The detail page opens only when the target
            // is empty or its route could not be opened.
            if (!TextUtils.isEmpty(product.mJumpTarget)) {
                if (RouterUtils.tryOpenRoute(AppGlobals.getApplication(), product.mJumpTarget)) {
                    return;
                }
            }

            // The detail route gets iid and seller count as query parameters, inserted by
            // String.format.
            HBRouter.open(AppGlobals.getApplication(), String.format("%s?iid=%d&seller_count=%s", BdUtils.buildSchemeUrl("bd/product/detail"), product.mIId, product.mSellerCount));
        }
    };

    /**
     * Sends a replenish request through ApiBlockChecker for a sold-out product; errors are only
     * printed.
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
        ApiBlockChecker.sendRequest(productReplenishRequest);
    }

    /**
     * A null result or an empty message shows nothing; otherwise the server message is toasted.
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
