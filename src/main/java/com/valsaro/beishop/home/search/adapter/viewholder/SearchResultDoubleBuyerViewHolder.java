/*
 * Binds one SearchResultItem into a half-screen-wide buyer search cell showing the image, title,
 * sale-start or seller-count text, price with strike price, promotion tags and optional overlay
 * icons. The constructor stores the fragment, select mode and line style, then calls initViews
 * once to cache the child views. After that, bind is called for each position. It sizes the image
 * square, fills the views, and attaches click listeners that capture that item and position. A tap
 * either opens the item's jump target or its product detail page, or, in select mode, posts a
 * PublishProductSelectedEvent on the default EventBus. The replenish request writes new
 * seller-count text into both the item and the label, then redraws the tag row that shares the
 * label's line.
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
import com.valsaro.beishop.home.home.request.ProductAddRemoveRequest;
import com.valsaro.beishop.home.promotion.PromotionTagViews;
import com.valsaro.beishop.home.search.adapter.SearchResultAdapter;
import com.valsaro.beishop.home.search.fragment.SearchResultFragment;
import com.valsaro.beishop.home.search.model.LeftIconImgModel;
import com.valsaro.beishop.home.search.model.SearchResultItem;

import de.greenrobot.event.EventBus;

public class SearchResultDoubleBuyerViewHolder extends BaseSearchResultViewHolder {

    private RelativeLayout imgContainer;
    private SquareImageView imageView;
    private SquareImageView foregroundImage;
    private ImageView saleOutIcon;
    private ImageView promotionView;
    private TextView titleView;
    private TextView descView;//副标题（第二标题）
    private TextView saleCountView;
    private VariableSizePriceTextView priceView;
    private TextView originPriceView;
    private View sellOutContainer;
    private LinearLayout tagContainer;

    /**
     * Dp amounts taken off half the screen width: 32 for the promotion tag row and 20 for the
     * promotion layout.
     */
    private final static float marginLarge = 32f;
    private final static float marginSmall = 20f;

    /**
     * These are final fields with constant initializers, so they count as constant variables and
     * can serve as case labels in setupStatusButton.
     */
    private final int modeZero = 0;
    private final int modeOne = 1;

    private ProductAddRemoveRequest addRemoveRequest;
    private boolean selectMode;//当前布局模式,true为开单选品布局
    private SearchResultFragment fragment;

    private LinearLayout bottomTextLayout;
    private ImageView promotionIcon;
    private PromotionLayout promotionLayout;
    private LinearLayout middleLayout;

    /**
     * Only the value "per_line_one" lets bind show the sale-info subtitle in descView.
     */
    private String lineStyle;//sku展示模式

    /**
     * The fragment must be non-null, because bind and its posted runnables call
     * fragment.getActivity() without a check.
     */
    public SearchResultDoubleBuyerViewHolder(View itemView,  SearchResultFragment fragment, boolean selectMode
            ,String lineStyle
    ) {
        super(itemView);
        this.fragment = fragment;
        this.selectMode = selectMode;
        this.lineStyle = lineStyle;
        initViews();
    }

    @Override
    public void initViews() {
        imgContainer = (RelativeLayout) itemView.findViewById(R.id.container_img);
        imageView = (SquareImageView) itemView.findViewById(R.id.iv_image);
        saleOutIcon = (ImageView) itemView.findViewById(R.id.iv_sale_out);
        promotionView = (ImageView) itemView.findViewById(R.id.iv_promotion);
        titleView = (TextView) itemView.findViewById(R.id.tv_title);
        descView = (TextView) itemView.findViewById(R.id.tv_desc);
        saleCountView = (TextView) itemView.findViewById(R.id.tv_sale_count);
        priceView = (VariableSizePriceTextView) itemView.findViewById(R.id.tv_shop_keep_price);
        originPriceView = (TextView) itemView.findViewById(R.id.tv_origin_price);
        sellOutContainer = itemView.findViewById(R.id.container_btn_sell_out);
        tagContainer = (LinearLayout) itemView.findViewById(R.id.ll_tag_container);

        bottomTextLayout = (LinearLayout) itemView.findViewById(R.id.ll_bottom_tv);
        promotionIcon = (ImageView) itemView.findViewById(R.id.iv_promotion_icon);
        promotionLayout = itemView.findViewById(R.id.pl_promotion);
        middleLayout = itemView.findViewById(R.id.ll_middle);
        foregroundImage = itemView.findViewById(R.id.iv_image_foreground);
    }

    @Override
    public void bind(final int position, Object data) {
        if (data == null || !(data instanceof SearchResultItem))
            return;

        LinearLayout.LayoutParams imageLayoutParams = (LinearLayout.LayoutParams) imgContainer.getLayoutParams();
        // The image box is half the screen width minus 9dp, with its height set equal to the
        // width. For example, on a 1080px-wide screen where dp2px(9f) gives 27px, the box is 540 −
        // 27 = 513px square.
        imageLayoutParams.width = DisplayUtils.getScreenWidth(fragment.getActivity()) / 2 - DisplayUtils.dp2px(9f);
        imageLayoutParams.height = imageLayoutParams.width;
        imgContainer.setLayoutParams(imageLayoutParams);


        final SearchResultItem item = (SearchResultItem) data;

        // The title text is combined with the item's title icons.
        BdUtils.setTextWithPromotions(titleView, item.mTitle, item.mTitleIcons);

        //优先显示开抢状态
        if (DateUtils2.isAfterNow(item.mGmtBegin)) {
            // A future mGmtBegin shows the formatted start time plus a suffix in green. Otherwise
            // the label shows the seller-count description in grey, and it is set to "" when that
            // is empty so a recycled holder does not keep old text.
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

        // The subtitle needs both the "per_line_one" style and a non-empty mSaleInfoArr. Its
        // entries are joined with " | " and limited to half the screen minus 26dp.
        if (TextUtils.equals(lineStyle, "per_line_one")) {

            descView.setVisibility(View.VISIBLE);

            if (item.mSaleInfoArr == null || item.mSaleInfoArr.isEmpty()) {
                descView.setVisibility(View.GONE);
            } else {
                PromotionTagViews.showSaleInfo(descView,
                        item.mSaleInfoArr, " | ", DisplayUtils.getScreenWidth(fragment.getActivity()) / 2 - DisplayUtils.dp2px(26f));
            }

        } else {
            descView.setVisibility(View.GONE);
        }

        // The label's measured width matches its new text only after a layout pass, so the tag
        // width is computed in a posted runnable. For example, with 540px half width, dp2px(32) =
        // 96 and a 150px label, the tags get 294px.
        saleCountView.post(new Runnable() {
            @Override
            public void run() {
                int w = DisplayUtils.getScreenWidth(fragment.getActivity()) / 2 - DisplayUtils.dp2px(marginLarge)
                        - saleCountView.getMeasuredWidth();
                PromotionTagViews.showPromotionTags(fragment.getActivity(), item.mPromotionTags, tagContainer, w);
            }
        });
        ImageLoader.with(AppGlobals.getApplication()).load(item.mImage).defaultPlaceholder().defaultPlaceholder().into(imageView);
        // The price is shown in the buyer-specific price view. Its color is chosen further down.
        priceView.setPrice(item.mPrice);
        BdUtils.loadBdIconPromotion(item.mIconPromotions, promotionView);//顶部标签
        // The strike-through original price is drawn with an empty prefix.
        BdUtils.setStrikePrice(originPriceView,"",item.mOriginPrice);
        //补货逻辑
        sellOutContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onReplenish(item);
                }
            });


         // The listener captures the position and item from this bind, so it must be reset on
         // every rebind.
         itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClick(position, item);
            }
        });

        // The replenish button is hidden before the width choice below, which reads its
        // visibility.
        sellOutContainer.setVisibility(View.GONE);
        // The price uses the same green as the sale-count label while the sale has not started,
        // and red otherwise.
        if (DateUtils2.isAfterNow(item.mGmtBegin)) {
            priceView.setTextColor(AppGlobals.getApplication().getResources().getColor(R.color.color_1EAE44));
        } else {
            priceView.setTextColor(AppGlobals.getApplication().getResources().getColor(R.color.color_E31436));
        }
        // A stock of zero or below shows the sold-out badge.
        saleOutIcon.setVisibility(item.mStock <= 0 ? View.VISIBLE : View.GONE);

        if (selectMode) {
            sellOutContainer.setVisibility(View.GONE);
        }
        // The bottom text row leaves 82dp of room when the replenish button shows and 26dp
        // otherwise. For a 540px half width and a density of 3, that gives 294px or 462px.
        if (sellOutContainer.getVisibility() == View.VISIBLE) {
            int maxWidth = DisplayUtils.getScreenWidth(fragment.getActivity()) / 2 - DisplayUtils.dp2px(82f);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bottomTextLayout.getLayoutParams();
            layoutParams.width = maxWidth;
            bottomTextLayout.setLayoutParams(layoutParams);

        } else {
            int maxWidth = DisplayUtils.getScreenWidth(fragment.getActivity()) / 2 - DisplayUtils.dp2px(26f);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bottomTextLayout.getLayoutParams();
            layoutParams.width = maxWidth;
            bottomTextLayout.setLayoutParams(layoutParams);

        }

        // The left icon needs a non-empty icon URL. Width and height are halved before dp
        // conversion, so an icon height of 33 becomes 16.5dp. A null or non-positive size keeps
        // whatever size the layout params already hold.
        if (item.mLeftIconImg != null && !TextUtils.isEmpty(item.mLeftIconImg.getIcon())) {
            promotionIcon.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = promotionIcon.getLayoutParams();
            LeftIconImgModel leftIconImgModel = item.mLeftIconImg;
            if (leftIconImgModel.getIconHeight() != null && leftIconImgModel.getIconHeight() > 0) {
                layoutParams.height = DisplayUtils.dp2px(leftIconImgModel.getIconHeight() / 2f);
            }
            if (leftIconImgModel.getIconWidth() != null && leftIconImgModel.getIconWidth() > 0) {
                layoutParams.width = DisplayUtils.dp2px(leftIconImgModel.getIconWidth() / 2f);
            }
            promotionIcon.setLayoutParams(layoutParams);
            ImageLoader.with(AppGlobals.getApplication()).load(item.mLeftIconImg.getIcon()).into(promotionIcon);
        } else {
            promotionIcon.setVisibility(View.GONE);
        }

        // promotionLayout and middleLayout are exclusive: a non-empty subIconPromotions list shows
        // the promotion layout and hides the middle row. The data and width limit are set before
        // notifyDataSetChanged so the redraw uses both.
        if (item.subIconPromotions != null && item.subIconPromotions.size() > 0) {
            promotionLayout.setData(item.subIconPromotions);
            promotionLayout.setMaxLimitSize(BdUtils.getScreenWidth(AppGlobals.getApplication())/2 - DisplayUtils.dp2px(marginSmall));
            promotionLayout.notifyDataSetChanged();
            promotionLayout.setVisibility(View.VISIBLE);
            middleLayout.setVisibility(View.GONE);
        } else {
            promotionLayout.setVisibility(View.GONE);
            middleLayout.setVisibility(View.VISIBLE);
        }

        // An empty foreground URL hides the overlay image, so a recycled view does not keep an
        // earlier overlay.
        if(TextUtils.isEmpty(item.mForegroundImage)) {
            foregroundImage.setVisibility(View.GONE);
        } else {
            foregroundImage.setVisibility(View.VISIBLE);
            ImageLoader.with(AppGlobals.getApplication()).load(item.mForegroundImage).into(foregroundImage);
        }
    }

    /**
     * Status 1 gets the accent color, red rounded background and 4dp side padding. Status 0 gets
     * the black background with 10dp padding. Any other value keeps the black style and the label
     * used for 0, but with 4dp padding.
     */
    private void setupStatusButton(TextView btn, int status) {
        int color;
        int res;
        int eight;
        String text;

        switch (status) {
            case modeOne:
                color = R.color.colorAccent;
                res = R.drawable.shape_btn_red_radius;
                eight = DisplayUtils.dp2px(4f);
                text = "已上架";
                break;
            case modeZero:
                color = R.color.text_main_00;
                res = R.drawable.shape_btn_black_radius;
                eight = DisplayUtils.dp2px(10f);
                text = "上架";

                break;
            default:
                color = R.color.text_main_00;
                res = R.drawable.shape_btn_black_radius;
                eight = DisplayUtils.dp2px(4f);
                text = "上架";
                break;
        }
        btn.setTextColor(AppGlobals.getApplication().getResources().getColor(color));
        btn.setBackgroundResource(res);
        btn.setText(text);
        btn.setPadding(eight, 0, eight, 0);
    }

    /**
     * Does nothing unless adapter is a SearchResultAdapter; instanceof is false for null. When it
     * is, the share listener runs first, then the click is tracked with the item id.
     */
    private void onShareClick(SearchResultItem item) {
        if (!(adapter instanceof SearchResultAdapter))
            return;
        ((SearchResultAdapter) adapter).getShareListener().onListShareButtonClick(item);
        trackEvent("分享", item.mIId);
    }

    /**
     * Outside select mode, the click is first reported to the fragment for analytics, then
     * navigation runs.
     */
    private void onItemClick(int position, SearchResultItem item) {
        if (item == null)
            return;
        if (!selectMode) {
            if (fragment != null) {
                fragment.analyseItemClick(position, item);
            }
            // 如果jump_target有数据，优先走jump_target里的跳转链接
            if (!TextUtils.isEmpty(item.mJumpTarget)) {
                // tryOpenRoute returning true means a native page opened and nothing more happens.
                // Returning false falls through to the product detail page.
                boolean nativePage = RouterUtils.tryOpenRoute(AppGlobals.getApplication(), item.mJumpTarget);
                if (nativePage) {
                    return;
                }
            }
            // The detail URL carries the id, the seller-count text and the stock text as query
            // values. For id 123, that is the scheme URL for bd/product/detail followed by
            // ?iid=123&seller_count=…&stock_text=….
            HBRouter.open(AppGlobals.getApplication(),
                    String.format("%s?iid=%d&seller_count=%s&stock_text=%s",
                            BdUtils.buildSchemeUrl("bd/product/detail"),
                            item.mIId,
                            item.mSellerCountDesc,
                            item.mStockTxt));
        } else {
            // In select mode the tap never navigates. Instead it posts the product's id, image,
            // title, price and title icons on the default EventBus.
            EventBus.getDefault().post(new PublishProductSelectedEvent(item.mIId, item.mProductId, item.mImage, item.mTitle, item.mPrice, item.mTitleIcons));
        }
    }

    /**
     * Uses the same adapter check as onShareClick, so tracking is skipped for any other adapter.
     */
    private void trackEvent(String action, int pos) {
        if (!(adapter instanceof SearchResultAdapter))
            return;
        ((SearchResultAdapter) adapter).trackItemClick(action, pos);
    }

    /**
     * Sends a replenish request for this item's product id and iid. The result handling is kept in
     * the anonymous listener so it can reach the item and the holder's views.
     */
    private void onReplenish(final SearchResultItem item) {


        ProductReplenishRequest request = new ProductReplenishRequest();
        request.setProductId(item.mProductId).setIid(item.mIId).setRequestListener(new ApiRequestListener() {
            @Override
            public void onSuccess(Object o) {
                ReplenishResult data = (ReplenishResult) o;
                handleResult(data);
            }

            @Override
            public void onError(Exception e) {
                // A failed request only prints the stack trace, and the cell stays as it was.
                e.printStackTrace();

            }

            @Override
            public void onComplete() {
            }

            // A null result returns early. A non-empty message is shown as a toast before any
            // label update.
            public void handleResult(ReplenishResult data){

                if(data==null){
                    return;
                }

                if(!TextUtils.isEmpty(data.message)){
                    com.dovar.dtoast.DToast.showToast(fragment.getActivity(), data.message);
                }

                if(data.mReplenishInfo!=null&&!TextUtils.isEmpty(data.mReplenishInfo.mReplenishDesc)){
                    // Writing to item.mSellerCountDesc keeps the new text on later binds and in
                    // the detail-page URL. The tag row is then recomputed because the label's
                    // width changed.
                    item.mSellerCountDesc = data.mReplenishInfo.mReplenishDesc;
                    saleCountView.setText(data.mReplenishInfo.mReplenishDesc);
                    saleCountView.post(new Runnable() {
                        @Override
                        public void run() {
                            int w = DisplayUtils.getScreenWidth(fragment.getActivity()) / 2 - DisplayUtils.dp2px(marginLarge)
                                    - saleCountView.getMeasuredWidth();
                            PromotionTagViews.showPromotionTags(fragment.getActivity(), item.mPromotionTags, tagContainer, w);

                        }
                    });
                }
            }
        });
        // The request runs asynchronously, so onReplenish returns before any callback runs.
        NetClient.executeAsync(request);
    }

}
