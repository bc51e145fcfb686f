/*
 * Binds one SearchResultItem into a half-screen-wide seller search cell showing the image, title,
 * sale-start or seller-count text, promotion tags, optional overlays, a share button, and a price
 * with commission drawn by the base class. The constructor passes the adapter to the base class,
 * stores the fragment, select mode and line style, and calls initViews once. After that, bind is
 * called for each position; it sizes the image square, fills the views, and attaches share,
 * replenish and item click listeners that capture the current item and position. Item taps
 * navigate to a jump target or product detail page, or, in select mode, post a
 * PublishProductSelectedEvent instead. A successful replenish request rewrites the item's
 * seller-count text and re-lays out the tags beside it.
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
import com.valsaro.beishop.home.home.request.ProductAddRemoveRequest;
import com.valsaro.beishop.home.promotion.PromotionTagViews;
import com.valsaro.beishop.home.search.adapter.SearchResultAdapter;
import com.valsaro.beishop.home.search.fragment.SearchResultFragment;
import com.valsaro.beishop.home.search.model.LeftIconImgModel;
import com.valsaro.beishop.home.search.model.SearchResultItem;

import de.greenrobot.event.EventBus;

public class SearchResultDoubleSellerViewHolder extends BaseSearchResultViewHolder {

    private RelativeLayout imgContainer;
    private SquareImageView imageView;
    private SquareImageView foregroundImage;
    private ImageView saleOutIcon;
    private ImageView promotionView;
    private TextView titleView;
    private TextView descView;
    private TextView saleCountView;
    private View sellOutContainer;
    private View shareContainer;
    private LinearLayout tagContainer;
    /**
     * This view is filled by the base class's bindPrice at the end of bind.
     */
    private VipPriceCommissionView commissionView;

    /**
     * The tag row may use half the screen width minus 32dp minus the sale-count label's width.
     */
    private final static float marginLarge = 32f;


    /**
     * These are constant variables, which lets setupStatusButton use them as case labels.
     */
    private final int modeZero = 0;
    private final int modeOne = 1;

    private ProductAddRemoveRequest addRemoveRequest;
    private boolean selectMode;//当前布局模式,true为开单选品布局
    private SearchResultFragment fragment;

    private ImageView promotionIcon;
    /**
     * Only "per_line_one" allows the sale-info subtitle.
     */
    private String lineStyle;//sku展示模式

    /**
     * The adapter goes to the base class, which lets the instanceof checks in onShareClick and
     * trackEvent succeed. The fragment must be non-null for bind and the posted runnables.
     */
    public SearchResultDoubleSellerViewHolder(View itemView, SearchResultFragment fragment, BaseRecyclerViewAdapter adapter, boolean selectMode
            , String lineStyle
    ) {
        super(itemView, adapter);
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
        shareContainer = itemView.findViewById(R.id.container_btn_share);
        sellOutContainer = itemView.findViewById(R.id.container_btn_sell_out);
        tagContainer = (LinearLayout) itemView.findViewById(R.id.ll_tag_container);

        promotionIcon = (ImageView) itemView.findViewById(R.id.iv_promotion_icon);
        commissionView = (VipPriceCommissionView) itemView.findViewById(R.id.vip_price_commission_view);
        foregroundImage = itemView.findViewById(R.id.iv_image_foreground);
    }

    @Override
    public void bind(final int position, Object data) {
        if (data == null || !(data instanceof SearchResultItem))
            return;

        LinearLayout.LayoutParams imageLayoutParams = (LinearLayout.LayoutParams) imgContainer.getLayoutParams();
        // The image box is square, with a side of half the screen width minus 9dp. With a 1080px
        // screen and dp2px(9f) = 27, that is 513px.
        imageLayoutParams.width = DisplayUtils.getScreenWidth(fragment.getActivity()) / 2 - DisplayUtils.dp2px(9f);
        imageLayoutParams.height = imageLayoutParams.width;
        imgContainer.setLayoutParams(imageLayoutParams);


        final SearchResultItem item = (SearchResultItem) data;

        BdUtils.setTextWithPromotions(titleView, item.mTitle, item.mTitleIcons);

        //优先显示开抢状态
        if (DateUtils2.isAfterNow(item.mGmtBegin)) {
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


        // The subtitle shows only for this style with a non-empty sale-info list, and it is
        // limited to half the screen minus 26dp. Any other style hides it.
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


        // The layout pass has to run before getMeasuredWidth reflects the new label text, so the
        // tag row's width is computed in a posted runnable.
        saleCountView.post(new Runnable() {
            @Override
            public void run() {
                int w = DisplayUtils.getScreenWidth(fragment.getActivity()) / 2 - DisplayUtils.dp2px(marginLarge)
                        - saleCountView.getMeasuredWidth();
                PromotionTagViews.showPromotionTags(fragment.getActivity(), item.mPromotionTags, tagContainer, w);
            }
        });

        ImageLoader.with(AppGlobals.getApplication()).load(item.mImage).defaultPlaceholder().defaultPlaceholder().into(imageView);
        // The top badge is loaded from the icon promotions.
        BdUtils.loadBdIconPromotion(item.mIconPromotions, promotionView);//顶部标签
        // The share button hands this item to the adapter's share listener through onShareClick.
        shareContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onShareClick(item);
            }
        });

        //补货逻辑
        sellOutContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onReplenish(item);
            }
        });

        // Rebinding replaces this listener, so a tap always uses the latest position and item.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClick(position, item);
            }
        });

        // The replenish button starts hidden on every bind.
        sellOutContainer.setVisibility(View.GONE);

        // A stock at or below zero shows the sold-out badge.
        saleOutIcon.setVisibility(item.mStock <= 0 ? View.VISIBLE : View.GONE);


        if (selectMode) {
            sellOutContainer.setVisibility(View.GONE);
        }


        // An empty icon URL hides the left icon. Otherwise positive width and height values are
        // halved before dp conversion, so a width of 40 gives 20dp, and a missing or non-positive
        // value keeps the current size.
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

        // The overlay is hidden when its URL is empty, so a recycled view does not keep an earlier
        // overlay.
        if(TextUtils.isEmpty(item.mForegroundImage)) {
            foregroundImage.setVisibility(View.GONE);
        } else {
            foregroundImage.setVisibility(View.VISIBLE);
            ImageLoader.with(AppGlobals.getApplication()).load(item.mForegroundImage).into(foregroundImage);
        }
        // Pricing runs last and is delegated to the base class with the commission view.
        super.bindPrice(commissionView, item);
    }

    /**
     * Status 1 gives the accent color, red background and 4dp side padding. Status 0 gives black
     * with 10dp padding, and any other value uses black with 4dp padding.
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
     * Returns unless adapter is a SearchResultAdapter. Otherwise the share listener runs first,
     * then the share is tracked under the item id.
     */
    private void onShareClick(SearchResultItem item) {
        if (!(adapter instanceof SearchResultAdapter))
            return;
        ((SearchResultAdapter) adapter).getShareListener().onListShareButtonClick(item);
        trackEvent("分享", item.mIId);
    }

    /**
     * Outside select mode, analytics are reported to the fragment before navigating. In select
     * mode, an event is posted and nothing is opened.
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
                // A true result means the jump target opened a native page and the method stops.
                // Otherwise the product detail page opens.
                boolean nativePage = RouterUtils.tryOpenRoute(AppGlobals.getApplication(), item.mJumpTarget);
                if (nativePage) {
                    return;
                }
            }
            // The detail URL is built from the scheme URL, the numeric iid, the seller-count text
            // and the stock text.
            HBRouter.open(AppGlobals.getApplication(),
                    String.format("%s?iid=%d&seller_count=%s&stock_text=%s",
                            BdUtils.buildSchemeUrl("bd/product/detail"),
                            item.mIId,
                            item.mSellerCountDesc,
                            item.mStockTxt));
        } else {
            // Sends the selected product's id, image, title, price and title icons to EventBus
            // subscribers.
            EventBus.getDefault().post(new PublishProductSelectedEvent(item.mIId, item.mProductId, item.mImage, item.mTitle, item.mPrice, item.mTitleIcons));
        }
    }

    /**
     * Tracks the action only when the adapter is a SearchResultAdapter.
     */
    private void trackEvent(String action, int pos) {
        if (!(adapter instanceof SearchResultAdapter))
            return;
        ((SearchResultAdapter) adapter).trackItemClick(action, pos);
    }

    /**
     * Asks the server to replenish this product. Only a non-null ReplenishResult changes anything
     * on screen.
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
                // A failed request only prints the stack trace.
                e.printStackTrace();

            }

            @Override
            public void onComplete() {
            }

            // Null data returns early. A non-empty message is shown as a toast before the label is
            // updated.
            public void handleResult(ReplenishResult data) {

                if (data == null) {
                    return;
                }

                if (!TextUtils.isEmpty(data.message)) {
                    com.dovar.dtoast.DToast.showToast(fragment.getActivity(), data.message);
                }

                if (data.mReplenishInfo != null && !TextUtils.isEmpty(data.mReplenishInfo.mReplenishDesc)) {
                    // Updating the item keeps the new text after a rebind and in the detail URL.
                    // Re-measuring after the text change keeps the tags within the width that
                    // remains.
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
        // The request is queued asynchronously, and its listener handles the response later.
        NetClient.executeAsync(request);
    }

}
