/*
 * Binds one buyer-facing search result row: cover image, title with icons, start time or sales
 * count, prices, promotion tags and icons, and a sold-out button that requests replenishment.
 * Widths for the tag area and sale info are measured in posted runnables after layout, while the
 * bottom area's width is derived from the screen width and whether the sold-out button is visible.
 * Tapping the row has two outcomes. Normally it reports the click to the fragment and opens either
 * the item's own route or the product detail page. In publish mode it instead posts a
 * PublishProductSelectedEvent. A successful replenish request writes its description into both the
 * item and the sales-count view.
 */
package com.valsaro.beishop.home.search.adapter.viewholder;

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
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.utils.DateUtils2;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.views.SquareImageView;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.bdbase.event.PublishProductSelectedEvent;
import com.valsaro.beishop.bdbase.replenish.model.ReplenishResult;
import com.valsaro.beishop.bdbase.replenish.request.ProductReplenishRequest;
import com.valsaro.beishop.bdbase.view.PromotionLayout;
import com.valsaro.beishop.bdbase.view.VariableSizePriceTextView;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.promotion.PromotionTagViews;
import com.valsaro.beishop.home.search.fragment.SearchResultFragment;
import com.valsaro.beishop.home.search.model.LeftIconImgModel;
import com.valsaro.beishop.home.search.model.SearchResultItem;

import de.greenrobot.event.EventBus;

public class SearchResultBuyerViewHolder extends BaseSearchResultViewHolder {
    /**
     * The sum, 174 dp, is subtracted from the screen width to cap the width of the promotion
     * layout.
     */
    private static final float PROMOTION_MARGIN_DP = 166 + 8;

    private SquareImageView coverImage;
    private ImageView saleOutIcon;
    private TextView sellOutButton;
    private ImageView promotionImage;
    private View rightArea;
    private TextView titleView;
    private TextView saleInfoView;
    private VariableSizePriceTextView shopKeepPriceView;
    private TextView originPriceView;
    private TextView saleCountView;
    private LinearLayout tagContainer;
    private LinearLayout bottomLayout;
    private ImageView promotionIcon;
    private PromotionLayout promotionLayout;
    private ImageView foregroundImage;
    private boolean publishMode;
    private SearchResultFragment fragment;


    /**
     * initViews runs in the constructor, so every view field is set before bind can be called.
     */
    public SearchResultBuyerViewHolder(View itemView, SearchResultFragment fragment, boolean publishMode) {
        super(itemView);
        this.fragment = fragment;
        this.publishMode = publishMode;
        initViews();
    }

    @Override
    public void initViews() {
        coverImage = itemView.findViewById(R.id.iv_image);
        saleOutIcon = itemView.findViewById(R.id.iv_sale_out);
        sellOutButton = itemView.findViewById(R.id.tv_btn_sell_out);
        promotionImage = itemView.findViewById(R.id.iv_promotion);
        rightArea = itemView.findViewById(R.id.container_right_area);
        titleView = itemView.findViewById(R.id.tv_title);
        saleInfoView = itemView.findViewById(R.id.tv_sale_info);
        saleCountView = itemView.findViewById(R.id.tv_sale_count);
        shopKeepPriceView = itemView.findViewById(R.id.tv_shop_keep_price);
        originPriceView = itemView.findViewById(R.id.tv_origin_price);
        tagContainer = itemView.findViewById(R.id.ll_tag_container);
        bottomLayout = itemView.findViewById(R.id.ll_bottom_tv);
        promotionIcon = itemView.findViewById(R.id.iv_promotion_icon);
        promotionLayout = itemView.findViewById(R.id.pl_promotion);
        foregroundImage = itemView.findViewById(R.id.iv_image_foreground);
    }

    @Override
    public void bind(int position, Object data) {
        // Any data that is not a SearchResultItem leaves the row as it was.
        if (!(data instanceof SearchResultItem)) {
            return;
        }
        SearchResultItem item = (SearchResultItem) data;

        // 显示图片
        ImageLoader.with(AppGlobals.getApplication())
                .load(item.mImage)
                .defaultPlaceholder().centerCrop()
                .into(coverImage);
        /**
         * 标题及图标
         */
        BdUtils.setTextWithPromotions(titleView, item.mTitle, item.mTitleIcons);
        // 显示售卖量或者抢购时间
        if (DateUtils2.isAfterNow(item.mGmtBegin)) {
            // Before the start time, the label reads "<time>开抢" in green. Afterwards it shows
            // mSellerCountDesc in grey, or an empty string, so a recycled row drops the previous
            // item's text.
            saleCountView.setText(String.format("%s开抢", BdUtils.formatTimeLabel(item.mGmtBegin)));
            saleCountView.setTextColor(AppGlobals.getApplication().getResources().getColor(R.color.color_1EAE44));
        } else {
            if (!TextUtils.isEmpty(item.mSellerCountDesc)) {
                saleCountView.setText(item.mSellerCountDesc);
            } else {
                saleCountView.setText("");
            }
            saleCountView.setTextColor(AppGlobals.getApplication().getResources().getColor(R.color.color_8f8f8f));
        }
        BdUtils.setPriceText(originPriceView, "", item.mOriginPrice);
        //加载促销信息
        BdUtils.loadBdIconPromotion(item.mIconPromotions, promotionImage);

        //由于售卖数量和tag都在右侧，需要根据尺寸关系，计算tag可以显示的数量
        saleCountView.post(new Runnable() {
            @Override
            public void run() {
                // Runs after layout so the widths are real. The tag area is the right area minus
                // the sales-count width minus 8 dp. For example, 600 − 150 − 24 px (8 dp at 3×
                // density) leaves 426 px for fillLayout.
                int tagAreaWidth = rightArea.getWidth() - saleCountView.getWidth() - DisplayUtils.dp2px(8.0F);
                PromotionTagViews.fillLayout(fragment.getActivity(), item.mPromotionTags, tagContainer, tagAreaWidth);
            }
        });

        // The price is green before the start time and red after it, matching the sales-count
        // colour above.
        if (DateUtils2.isAfterNow(item.mGmtBegin)) {
            shopKeepPriceView.setTextColor(AppGlobals.getApplication().getResources().getColor(R.color.color_1EAE44));
        } else {
            shopKeepPriceView.setTextColor(AppGlobals.getApplication().getResources().getColor(R.color.color_E31436));
        }

        // A stock of zero or below shows both the sold-out badge and the replenish button.
        saleOutIcon.setVisibility(item.mStock <= 0 ? View.VISIBLE : View.GONE);

        if (item.mStock <= 0) {
            sellOutButton.setVisibility(View.VISIBLE);
            sellOutButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onReplenishClick(item);
                }
            });
        } else {
            sellOutButton.setVisibility(View.GONE);
        }

        if (item.mSaleInfoArr != null && !item.mSaleInfoArr.isEmpty()) {
            saleInfoView.setVisibility(View.VISIBLE);
            // The text is fitted to the view's width, which is only known after layout, hence the
            // post. The items are joined with " | ".
            saleInfoView.post(new Runnable() {
                @Override
                public void run() {
                    PromotionTagViews.setTextWithinWidth(saleInfoView, item.mSaleInfoArr, " | ", 0);
                }
            });
        } else {
            saleInfoView.setVisibility(View.GONE);
        }

        shopKeepPriceView.setPrice(item.mPrice);

        // The listener captures the position and item from this bind and passes them on for click
        // analytics.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClick(position, item);
            }
        });
        // Applied after the stock check, so publish mode hides the button even for sold-out items.
        // This also affects the width chosen below.
        if (publishMode) {
            sellOutButton.setVisibility(View.GONE);
        }

        // The bottom area gets the screen width minus 222 dp when the button shows, and minus 166
        // dp when it does not, giving 56 dp more. At 1080 px and 3× density that is 414 px versus
        // 582 px.
        if (sellOutButton.getVisibility() == View.VISIBLE) {
            int width = DisplayUtils.getScreenWidth(fragment.getActivity()) - DisplayUtils.dp2px(222);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
            layoutParams.width = width;
            bottomLayout.setLayoutParams(layoutParams);
        } else {
            int width = DisplayUtils.getScreenWidth(fragment.getActivity()) - DisplayUtils.dp2px(222 - 56);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
            layoutParams.width = width;
            bottomLayout.setLayoutParams(layoutParams);
        }

        // The icon is hidden when there is no model or no icon URL. Given sizes are halved before
        // dp conversion, so an iconHeight of 32 becomes 16 dp. A missing or non-positive size
        // leaves whatever the layout params already held.
        if (item.mLeftIconImg == null || TextUtils.isEmpty(item.mLeftIconImg.getIcon())) {
            promotionIcon.setVisibility(View.GONE);
        } else {
            promotionIcon.setVisibility(View.VISIBLE);
            LeftIconImgModel leftIconImgModel = item.mLeftIconImg;
            ViewGroup.LayoutParams layoutParams = promotionIcon.getLayoutParams();
            if (null != leftIconImgModel.getIconHeight() && leftIconImgModel.getIconHeight() > 0) {
                layoutParams.height = DisplayUtils.dp2px(leftIconImgModel.getIconHeight() / 2.0f);
            }
            if (null != leftIconImgModel.getIconWidth() && leftIconImgModel.getIconWidth() > 0) {
                layoutParams.width = DisplayUtils.dp2px(leftIconImgModel.getIconWidth() / 2.0f);
            }
            promotionIcon.setLayoutParams(layoutParams);
            ImageLoader.with(AppGlobals.getApplication())
                    .load(leftIconImgModel.getIcon())
                    .into(promotionIcon);
        }

        // Promotion icons are capped at the screen width minus PROMOTION_MARGIN_DP. The layout is
        // refreshed and shown only when the list is non-empty.
        if (item.subIconPromotions != null && item.subIconPromotions.size() > 0) {
            promotionLayout.setData(item.subIconPromotions);
            promotionLayout.setMaxLimitSize(BdUtils.getScreenWidth(AppGlobals.getApplication()) - DisplayUtils.dp2px(PROMOTION_MARGIN_DP));
            promotionLayout.notifyDataSetChanged();
            promotionLayout.setVisibility(View.VISIBLE);
        } else {
            promotionLayout.setVisibility(View.GONE);
        }

        // Shown only when a foreground image URL is present, so recycled rows without one hide it.
        if (TextUtils.isEmpty(item.mForegroundImage)) {
            foregroundImage.setVisibility(View.GONE);
        } else {
            foregroundImage.setVisibility(View.VISIBLE);
            ImageLoader.with(AppGlobals.getApplication())
                    .load(item.mForegroundImage)
                    .into(foregroundImage);
        }


    }

    /**
     * Sends an asynchronous replenish request for this product. On success, a non-empty message is
     * shown as a toast, and a non-empty replenish description replaces the sales-count text. The
     * same description is also written to the item so a later bind shows it. Errors are only
     * printed, and onComplete does nothing.
     */
    private void onReplenishClick(SearchResultItem item) {
        ProductReplenishRequest request = new ProductReplenishRequest();
        request.setProductId(item.mProductId)
                .setIid(item.mIId)
                .setRequestListener(new ApiRequestListener<ReplenishResult>() {
                    @Override
                    public void onSuccess(ReplenishResult result) {
                        handleResult(result);
                    }

                    private void handleResult(ReplenishResult result) {
                        if(result == null){
                            return;
                        }

                        if (!TextUtils.isEmpty(result.message)) {
                            com.dovar.dtoast.DToast.showToast(fragment.getActivity(), result.message);
                        }
                        if (result.mReplenishInfo != null && !TextUtils.isEmpty(result.mReplenishInfo.mReplenishDesc)) {
                            item.mSellerCountDesc = result.mReplenishInfo.mReplenishDesc;
                            saleCountView.setText(result.mReplenishInfo.mReplenishDesc);
                        }
                    }


                    @Override
                    public void onError(Exception e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        NetClient.executeAsync(request);
    }


    /**
     * In normal mode the fragment records the click, then a non-empty mJumpTarget is tried as a
     * route. Only if it is empty, or the route does not open, does the product detail page open
     * with iid and seller_count as query parameters. In publish mode nothing is opened; the
     * product's id, image, title, price and icons are posted on the default EventBus.
     */
    private void onItemClick(int position, SearchResultItem item) {
        if (item == null) return;
        if (!publishMode) {
            SearchResultFragment f = fragment;
            if (f != null) {
                f.analyseItemClick(position, item);
            }
            if(!TextUtils.isEmpty(item.mJumpTarget)){
                if(RouterUtils.tryOpenRoute(AppGlobals.getApplication(), item.mJumpTarget)){
                    return;
                }
            }
            HBRouter.open(AppGlobals.getApplication(),
                    String.format("%s?iid=%d&seller_count=%s",
                            BdUtils.buildSchemeUrl("bd/product/detail"),
                            item.mIId,
                            item.mSellerCountDesc));
        } else {
            EventBus.getDefault().post(new PublishProductSelectedEvent(
                    item.mIId,
                    item.mProductId,
                    item.mImage,
                    item.mTitle,
                    item.mPrice,
                    item.mTitleIcons
            ));
        }
    }

}
