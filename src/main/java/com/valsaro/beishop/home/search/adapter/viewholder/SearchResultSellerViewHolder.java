/*
 * Renders one product row in search results: a title with promotion icons, a start-time or
 * seller-count line, sale info, promotion tags, images, price, and share, replenish and open
 * actions. bind fills the views from a SearchResultItem and posts the width-dependent work until
 * after layout, because both the sale info text and the tag row are fitted to measured widths. In
 * pick mode the replenish button is hidden, and tapping the row posts a
 * PublishProductSelectedEvent on the default EventBus instead of opening the product page.
 * Replenishing sends an asynchronous request. On success it writes the new description back into
 * the item and refits the tags.
 */
package com.valsaro.beishop.home.search.adapter.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.dovar.dtoast.DToast;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.DateUtils2;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.views.SquareImageView;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.bdbase.event.PublishProductSelectedEvent;
import com.valsaro.beishop.bdbase.replenish.model.ReplenishResult;
import com.valsaro.beishop.bdbase.replenish.request.ProductReplenishRequest;
import com.valsaro.beishop.bdbase.view.VipPriceCommissionView;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.promotion.PromotionTagViews;
import com.valsaro.beishop.home.search.adapter.SearchResultAdapter;
import com.valsaro.beishop.home.search.fragment.SearchResultFragment;
import com.valsaro.beishop.home.search.model.LeftIconImgModel;
import com.valsaro.beishop.home.search.model.SearchResultItem;

import de.greenrobot.event.EventBus;

public class SearchResultSellerViewHolder extends BaseSearchResultViewHolder {
    private SquareImageView image;
    private TextView title;
    private TextView saleCount;
    private ImageView promotionIcon;
    private ImageView saleOutIcon;
    private View rightArea;
    private TextView saleInfo;
    private LinearLayout tagContainer;
    private TextView sellOutButton;
    private VipPriceCommissionView priceView;
    private View shareButton;
    private SearchResultFragment fragment;
    private ImageView foregroundImage;
    private ImageView leftIcon;

    /**
     * Set once in the constructor, it decides the row-click behaviour and hides the sell-out
     * button for the whole life of the holder.
     */
    private boolean pickMode;

    public SearchResultSellerViewHolder(View itemView, SearchResultFragment fragment, BaseRecyclerViewAdapter adapter, boolean pickMode) {
        super(itemView, adapter);
        this.fragment = fragment;
        this.pickMode = pickMode;
        initViews();
    }

    /**
     * Looks up every child view once per holder, and bind relies on each of these ids existing in
     * the row layout.
     */
    @Override
    public void initViews() {
        rightArea = itemView.findViewById(R.id.container_right_area);
        image = (SquareImageView) itemView.findViewById(R.id.iv_image);
        saleOutIcon = (ImageView) itemView.findViewById(R.id.iv_sale_out);
        promotionIcon = (ImageView) itemView.findViewById(R.id.iv_promotion);
        title = (TextView) itemView.findViewById(R.id.tv_title);
        saleInfo = (TextView) itemView.findViewById(R.id.tv_sale_info);
        saleCount = (TextView) itemView.findViewById(R.id.tv_sale_count);
        shareButton = itemView.findViewById(R.id.container_btn_share);
        sellOutButton = (TextView) itemView.findViewById(R.id.tv_btn_sell_out);
        tagContainer = (LinearLayout) itemView.findViewById(R.id.ll_tag_container);
        leftIcon = (ImageView) itemView.findViewById(R.id.iv_promotion_icon);
        priceView = (VipPriceCommissionView) itemView.findViewById(R.id.vip_price_commission_view);
        foregroundImage = (ImageView) itemView.findViewById(R.id.iv_image_foreground);
    }


    @Override
    public void bind(final int position, final Object data) {
        if (data == null) {
            return;
        }

        if (data instanceof SearchResultItem) {
            final SearchResultItem item = (SearchResultItem)data;

            BdUtils.setTextWithPromotions(title, item.mTitle, item.mTitleIcons);

            // 开始时间未到时显示开抢时间，否则显示销售描述
            if (DateUtils2.isAfterNow(item.mGmtBegin)) {
                // When the start time is still in the future, the line shows the formatted begin
                // time plus the start suffix in the green color resource.
                String begin = BdUtils.formatTimeLabel(item.mGmtBegin);
                saleCount.setText(String.format("%s开抢", begin));
                saleCount.setTextColor(AppGlobals.getApplication().getResources().getColor(R.color.color_1EAE44));
            }
            else {
                // Sets an empty string when there is no description so a recycled row does not
                // keep the previous item's text, and draws it in grey.
                if (!TextUtils.isEmpty(item.mSellerCountDesc))
                    saleCount.setText(item.mSellerCountDesc);
                else
                    saleCount.setText("");
                saleCount.setTextColor(AppGlobals.getApplication().getResources().getColor(R.color.color_8f8f8f));
            }

            // Null or empty sale info hides the line. Otherwise the text is filled in a posted
            // runnable so setTextWithinWidth sees the laid-out width, joining the entries with " |
            // ".
            if (item.mSaleInfoArr == null || item.mSaleInfoArr.isEmpty()) {
                saleInfo.setVisibility(View.GONE);
            }
            else {
                saleInfo.setVisibility(View.VISIBLE);
                // 等待布局完成后再填充销售信息
                saleInfo.post(new Runnable() {
                    @Override public void run() {
                        PromotionTagViews.setTextWithinWidth(saleInfo, item.mSaleInfoArr, " | ", 0);
                    }
                });

            }

            // 在拿到saleCount宽度以后，设置优惠标签的布局
            saleCount.post(new Runnable() {
                @Override public void run() {
                    // The width left for tags is the right area minus the sale count text and an
                    // 8dp gap. For example, 300px minus 100px minus 24px at density 3 gives 176px,
                    // which is passed to fillLayout.
                    int totalWidth = rightArea.getWidth();
                    int saleCountWidth = saleCount.getWidth();
                    int minGap = DisplayUtils.dp2px(8);
                    final int promotionTagMaxWidth = totalWidth - saleCountWidth - minGap;
                    PromotionTagViews
                        .fillLayout(fragment.getActivity(), item.mPromotionTags, tagContainer, promotionTagMaxWidth);
                }
            });

            // centerCrop fills the square image view, and crossFade fades the loaded image in.
            ImageLoader.with(AppGlobals.getApplication()).load(item.mImage).centerCrop().crossFade().into(image);

            BdUtils.loadBdIconPromotion(item.mIconPromotions, promotionIcon);

            // Listeners are reassigned on every bind so each one captures the current item and
            // position.
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onShareClick(item);
                }
            });

            sellOutButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onReplenishClick(item);
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openItemDetail(position, item);
                }
            });

            // 售罄按钮
            if (item.mStock <= 0)
                sellOutButton.setVisibility(View.VISIBLE);
            else
                sellOutButton.setVisibility(View.GONE);

            // 售罄左上标
            saleOutIcon.setVisibility(item.mStock <= 0 ? View.VISIBLE : View.GONE);

            // This runs after the stock checks, so pick mode hides the replenish button even for
            // sold-out items, while the sold-out corner icon still follows stock in both modes.
            if (pickMode)
                sellOutButton.setVisibility(View.GONE);

            //左上标
            if (item.mLeftIconImg != null && !TextUtils.isEmpty(item.mLeftIconImg.getIcon())) {
                leftIcon.setVisibility(View.VISIBLE);
                LeftIconImgModel img = item.mLeftIconImg;
                // 按图标尺寸的一半设置宽高
                ViewGroup.LayoutParams leftParams = leftIcon.getLayoutParams();
                // Each size from the icon model is halved before dp conversion, so a height of 40
                // becomes dp2px(20F); a null or non-positive size keeps the layout's existing
                // value.
                if (img.getIconHeight() != null && img.getIconHeight() > 0) {
                    leftParams.height = DisplayUtils.dp2px(img.getIconHeight() / 2F);
                }
                if (img.getIconWidth() != null && img.getIconWidth() > 0) {
                    leftParams.width = DisplayUtils.dp2px(img.getIconWidth() / 2F);
                }
                leftIcon.setLayoutParams(leftParams);

                ImageLoader.with(AppGlobals.getApplication()).load(img.getIcon()).into(leftIcon);
            } else {
                leftIcon.setVisibility(View.GONE);
            }

            // An empty foreground image hides the overlay so a recycled row does not show the
            // previous one.
            if (TextUtils.isEmpty(item.mForegroundImage)) {
                foregroundImage.setVisibility(View.GONE);
            } else {
                foregroundImage.setVisibility(View.VISIBLE);
                ImageLoader.with(AppGlobals.getApplication()).load(item.mForegroundImage).into(foregroundImage);
            }

            // Price and commission are drawn by the base class from the same item.
            super.bindPrice(priceView, item);
        }
    }

    /**
     * Only a SearchResultAdapter supplies the share listener, so with any other adapter the click
     * does nothing and is not tracked.
     */
    private void onShareClick(SearchResultItem item) {
        if (!(adapter instanceof SearchResultAdapter)) {
            return;
        }

        ((SearchResultAdapter) adapter).getShareListener().onListShareButtonClick(item);
        trackClick("分享", item.mIId);
    }

    /**
     * Outside pick mode the fragment analytics call runs first, then the item's jump target is
     * tried. A route that opens ends the method; otherwise the product detail URL is built.
     */
    private void openItemDetail(int position, SearchResultItem item) {
        if (item == null)
            return;

        if (!pickMode) {    // 非商家小店挑商品
            if (fragment != null)
                fragment.analyseItemClick(position, item);

            if (!TextUtils.isEmpty(item.mJumpTarget)
                    && RouterUtils.tryOpenRoute(AppGlobals.getApplication(), item.mJumpTarget))
                return;

            String url = BdUtils.buildSchemeUrl("bd/product/detail");
            // For iid 123 the query becomes ?iid=123&seller_count=<desc>&stock_text=<text>, with
            // the description and stock text inserted as they are.
            url = String.format("%s?iid=%d&seller_count=%s&stock_text=%s", url, item.mIId, item.mSellerCountDesc, item.mStockTxt);
            HBRouter.open(AppGlobals.getApplication(), url);
        } else {
            // 商家小店挑商品，发送选中事件
            EventBus.getDefault().post(new PublishProductSelectedEvent(item.mIId, item.mProductId, item.mImage, item.mTitle, item.mPrice,item.mTitleIcons));
        }
    }

    /**
     * Tracking goes through the adapter and is skipped when the adapter is not a
     * SearchResultAdapter.
     */
    private void trackClick(String targetType, int iId) {
        if (adapter instanceof SearchResultAdapter)
            ((SearchResultAdapter)adapter).trackItemClick(targetType, iId);
    }

    /**
     * Sends the replenish request for the item's product id and iid without blocking the caller. A
     * non-empty result message is shown as a toast whether or not a replenish description came
     * back. Only a non-empty description changes the row.
     */
    private void onReplenishClick(final SearchResultItem item) {
        ProductReplenishRequest request = new ProductReplenishRequest();
        request.setProductId(item.mProductId).setIid(item.mIId)
        .setRequestListener(new ApiRequestListener<ReplenishResult>() {
            @Override
            public void onSuccess(ReplenishResult result) {
                if (result == null)
                    return;
                if (!TextUtils.isEmpty(result.message))
                    DToast.showToast(fragment.getActivity(), result.message);
                if (result.mReplenishInfo == null
                        || TextUtils.isEmpty(result.mReplenishInfo.mReplenishDesc))
                    return;

                // 更新商品的补货描述
                item.mSellerCountDesc = result.mReplenishInfo.mReplenishDesc;
                // Together with the item update above, a later rebind of this row shows the
                // replenished text instead of the old seller count.
                saleCount.setText(result.mReplenishInfo.mReplenishDesc);
                //补货后标签宽度可能发生变化，重新设置标签所在移位方式显示
                saleCount.post(new Runnable() {
                    @Override public void run() {
                        // This repeats the width calculation from bind after the new text is laid
                        // out, because a longer or shorter description changes the space left for
                        // tags.
                        int totalWidth = rightArea.getWidth();
                        int saleCountWidth = saleCount.getWidth();
                        int minGap = DisplayUtils.dp2px(8);
                        final int promotionTagMaxWidth = totalWidth - saleCountWidth - minGap;
                        PromotionTagViews.fillLayout(fragment.getActivity(), item.mPromotionTags, tagContainer,
                            promotionTagMaxWidth);

                    }
                });
            }

            @Override
            public void onError(Exception e) {
                // Failures are only printed, so the row keeps its current text and no message is
                // shown.
                e.printStackTrace();
            }

            @Override
            public void onComplete() {
            }
        });
        NetClient.executeAsync(request);
    }
}
