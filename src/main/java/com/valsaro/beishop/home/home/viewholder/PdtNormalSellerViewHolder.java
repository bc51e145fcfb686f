/*
 * Binds a HomeProductModel into a seller-facing product row with title, seller count, image, price
 * and commission, plus share, shelf and replenish actions chosen by stock. Row and shelf clicks go
 * through two listener fields that read the model and position from view tags set in bind; share
 * and replenish use listeners created per bind that capture the model. Shelf toggling and
 * replenishment send network requests whose results write back into the model, and the shelf
 * result is followed by adapter.notifyItemChanged so the row rebinds. The shelfRequest field stops
 * a second shelf request from starting while one is still running.
 */
package com.valsaro.beishop.home.home.viewholder;

import android.text.TextUtils;
import android.view.View;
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
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.SquareImageView;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.bdbase.replenish.model.ReplenishResult;
import com.valsaro.beishop.bdbase.replenish.request.ProductReplenishRequest;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.home.adapter.HomeListAdapter;
import com.valsaro.beishop.home.home.model.HomeProductModel;
import com.valsaro.beishop.home.home.request.ProductAddRemoveRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PdtNormalSellerViewHolder extends ViewHolder {

    private HomeListAdapter adapter;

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
    private TextView sellOutView;
    private View shareContainer;
    private View shelfContainer;
    private View sellOutContainer;
    private View dateHeadContainer;
    private View dateHeadDivider;
    private TextView dateHeadView;

    public PdtNormalSellerViewHolder(View itemView, HomeListAdapter adapter) {
        super(itemView);
        this.adapter = adapter;
        image = itemView.findViewById(R.id.iv_image);
        saleOutImage = itemView.findViewById(R.id.iv_sale_out);
        promotionImage = itemView.findViewById(R.id.iv_promotion);
        titleView = itemView.findViewById(R.id.tv_title);
        saleCountView = itemView.findViewById(R.id.tv_sale_count);
        earnLabel = itemView.findViewById(R.id.tv_earn);
        earnValueView = itemView.findViewById(R.id.tv_earn_value);
        priceView = itemView.findViewById(R.id.tv_price);
        shareView = itemView.findViewById(R.id.tv_share);
        shelfOperateView = itemView.findViewById(R.id.tv_shelf_operate);
        sellOutView = itemView.findViewById(R.id.tv_sell_out);
        shareContainer = itemView.findViewById(R.id.container_btn_share);
        shelfContainer = itemView.findViewById(R.id.container_btn_shelf);
        sellOutContainer = itemView.findViewById(R.id.container_btn_sell_out);
        dateHeadContainer = itemView.findViewById(R.id.container_date_head);
        dateHeadDivider = itemView.findViewById(R.id.v_date_head_divider);
        dateHeadView = itemView.findViewById(R.id.tv_date_head);
    }

    @Override
    public void bind(final int position, Object data) {
        if (!(data instanceof HomeProductModel)) {
            return;
        }
        // mCommissionInfo is read below with no null check, so every model bound here needs it.
        // Unlike the buyer row, an empty seller count is still set as text rather than hiding the
        // view.
        final HomeProductModel model = (HomeProductModel)data;

        // 标题
        BdUtils.setTextWithPromotions(titleView, model.mTitle, model.mTitleIcons);
        // 卖家数量
        saleCountView.setText(model.mSellerCount);
        // 图片
        ImageLoader.with(AppGlobals.getApplication()).load(model.mImg).defaultPlaceholder().defaultPlaceholder().into(image);
        // 价格
        priceView.setText(BdUtils.formatPrice(model.mPrice));
        // 赚X元标签
        earnLabel.setText(model.mCommissionInfo.mDesc);
        // 赚X元数值
        earnValueView.setText(BdUtils.buildPriceSpanWithSize("", model.mCommissionInfo.mValue, 16f));

        // 按钮
        // 分享
        shareContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing unless the adapter has a share listener; the tracking event is sent
                // only after that listener is called.
                if (adapter != null && adapter.getShareListener() != null) {
                    adapter.getShareListener().onListShareButtonClick(model);
                    adapter.trackClickWithPosition("bd/mart/home", "分享", model.mIId, position);
                }
            }
        });

        // 上架/下架
        shelfContainer.setTag(model);
        // The same shelfClickListener serves every bind, so the model and position it needs travel
        // as tags.
        shelfContainer.setTag(R.id.tag_first, position);
        shelfContainer.setOnClickListener(shelfClickListener);
        Map<String, Object> pro = new HashMap<>();
        // The type entry names the action a click would take: 下架 when mOnShelf is 1, otherwise 上架.
        pro.put("type", (model.mOnShelf == 1 ? "下架" : "上架"));
        ViewBindHelper.appendData(shelfContainer, pro);

        // 整体的点击事件
        itemView.setTag(model);
        itemView.setTag(R.id.tag_first, position);
        itemView.setOnClickListener(itemClickListener);

        // 营销标签
        bindPromotions(model.mIconPromotions, promotionImage);

        // 卖完了
        if (model.mStock <= 0) {
            // With stock zero or below only the replenish button shows and share and shelf are
            // hidden. With stock above zero it is the reverse, and the shelf button is restyled
            // from mOnShelf.
            sellOutContainer.setVisibility(View.VISIBLE);
            shareContainer.setVisibility(View.GONE);
            shelfContainer.setVisibility(View.GONE);

            // Recreated on each bind so it captures this bind's model.
            sellOutContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestReplenish(model);
                }
            });
        } else {
            sellOutContainer.setVisibility(View.GONE);
            shareContainer.setVisibility(View.VISIBLE);
            shelfContainer.setVisibility(View.VISIBLE);

            styleShelfButton(shelfOperateView, model.mOnShelf);
        }
        // 卖完了的标记
        saleOutImage.setVisibility((model.mStock > 0 ? View.GONE : View.VISIBLE));

        // 预计到货日期
        bindArrivalDate(model, position);
    }

    /**
     * 设置补货
     */
    private void requestReplenish(final HomeProductModel productModel) {
        // Sends the replenish request asynchronously with the product id and iid; the result is
        // handled in the listener below, and errors are only printed.
        ProductReplenishRequest request = new ProductReplenishRequest();
        request.setProductId(productModel.mProductId)
                .setIid(productModel.mIId)
                .setRequestListener(new ApiRequestListener() {
                    @Override
                    public void onSuccess(Object o) {
                        handleReplenishResult((ReplenishResult) o);
                    }

                    private void handleReplenishResult(ReplenishResult result) {
                        // A null result ends handling with no toast and no change.
                        if (result == null) {
                            return;
                        }

                        if (!TextUtils.isEmpty(result.message)){
                            ToastUtils.show(result.message);
                        }
                        // A non-empty replenish description replaces mSellerCount on the model, so
                        // later rebinds show it. It is also written straight to saleCountView
                        // without notifying the adapter.
                        if (result.mReplenishInfo != null && !TextUtils.isEmpty(result.mReplenishInfo.mReplenishDesc)){
                            productModel.mSellerCount = result.mReplenishInfo.mReplenishDesc;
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
     * 设置上下架按钮的样式
     */
    private void styleShelfButton(TextView textView, int onShelf) {
        int textColor;
        int bgResId;
        int paddingHorizontal;
        String text;
        // 0 gives black 上架 with 10dp side padding, 1 gives accent 已上架 with 4dp, and any other
        // value black 上架 with 4dp.
        switch (onShelf) {
            case 0:
                textColor = R.color.text_main_00;
                bgResId = R.drawable.shape_btn_black_radius;
                paddingHorizontal = DisplayUtils.dp2px(10.0f);
                text = "上架";
                break;
            case 1:
                textColor = R.color.colorAccent;
                bgResId = R.drawable.shape_btn_red_radius;
                paddingHorizontal = DisplayUtils.dp2px(4.0f);
                text = "已上架";
                break;
            default:
                textColor = R.color.text_main_00;
                bgResId = R.drawable.shape_btn_black_radius;
                paddingHorizontal = DisplayUtils.dp2px(4.0f);
                text = "上架";
                break;
        }
        // The color cases hold resource ids, which are resolved to colors here.
        textView.setTextColor(
                AppGlobals.getApplication().getResources().getColor(textColor));
        textView.setBackgroundResource(bgResId);
        textView.setText(text);
        // Only horizontal padding is set; top and bottom become 0.
        textView.setPadding(paddingHorizontal, 0, paddingHorizontal, 0);
    }

    /**
     * As in the buyer row, only the first promotion icon is shown, sized through BdUtils.halfToPx,
     * and an empty or null list hides it.
     */
    private void bindPromotions(List<IconPromotion> list, ImageView promotion) {
        if (list == null || list.isEmpty()){
            promotion.setVisibility(View.GONE);
            return;
        }
        promotion.setVisibility(View.VISIBLE);
        IconPromotion promo = list.get(0);
        promotion.setLayoutParams(new RelativeLayout.LayoutParams(
                BdUtils.halfToPx(promo.mIconWidth),
                BdUtils.halfToPx(promo.mIconHeight)));
        ImageLoader.with(AppGlobals.getApplication()).load(promo.mIcon).into(promotion);
    }

    /**
     * 显示预计到货日期，形式如下：
     * <br/>--------
     * <br/>  3月12日卖
     * <br/>--------
     * <br/>
     * <br/>--------
     * <br/>  4月1日卖
     * <br/>--------
     * @param data 商品数据
     * @param position 商品位置（在列表的index）
     */
    private void bindArrivalDate(HomeProductModel data, int position) {
        if (TextUtils.isEmpty(data.mArrivalDate)) {
            dateHeadContainer.setVisibility(View.GONE);
            return;
        }
        // 第一个固定设置日期，并且不设置margin
        if (position == 0) {
            dateHeadContainer.setVisibility(View.VISIBLE);
            dateHeadDivider.setVisibility(View.GONE);
            dateHeadView.setText(data.mArrivalDate);
            return;
        }

        // 从第二个开始，假设都和前面一条数据的日期不一样，就设置margin和显示日期
        String prevArrivalDate =
                ((HomeProductModel) adapter.getData().get(position - 1)).mArrivalDate;
        // Date headers appear only where the arrival date changes from the previous adapter entry:
        // A, A, B gives a header at 0 without divider, none at 1, and one with divider at 2. The
        // entry at position - 1 must be a HomeProductModel.
        if (!data.mArrivalDate.equals(prevArrivalDate)) {
            dateHeadContainer.setVisibility(View.VISIBLE);
            dateHeadDivider.setVisibility(View.VISIBLE);
            dateHeadView.setText(data.mArrivalDate);
        } else {
            dateHeadContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Last shelf request sent from this holder, null until the first shelf click.
     */
    private ProductAddRemoveRequest shelfRequest;
    /**
     * 上下架
     */
    private View.OnClickListener shelfClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // One shelf request at a time per holder: a click is dropped while the previous
            // request has not finished.
            if (shelfRequest != null && !shelfRequest.isFinish()) {
                return;
            }
            final HomeProductModel model = (HomeProductModel) v.getTag();
            // bind always sets tag_first on shelfContainer, so the cast finds an Integer here.
            final int position = (Integer)v.getTag(R.id.tag_first);
            shelfRequest = new ProductAddRemoveRequest();
            int action;
            // Action code 2 is sent for an item that is on shelf, and 1 for any other mOnShelf
            // value.
            if (model.mOnShelf == 1) {
                // 下架
                action = 2;
            } else {
                // 上架
                action = 1;
            }
            shelfRequest.setAction(action).setIid(model.mIId)
                    .setRequestListener(new ApiRequestListener() {
                        @Override
                        public void onSuccess(Object o) {
                            handleShelfResult((CommonData) o);
                        }

                        @Override
                        public void onComplete() {

                        }

                        // A failed request leaves the model and row as they are and shows no
                        // message.
                        @Override
                        public void onError(Exception e) {

                        }

                        // On success mOnShelf flips between 1 and 0 and the matching event is
                        // tracked; on failure the model is unchanged. The row is refreshed and the
                        // message shown either way.
                        private void handleShelfResult(CommonData result) {
                            // mOnShelf为1，表示原来已上架，点击后，说明用户要下架
                            if (result.success && model.mOnShelf == 1) {
                                model.mOnShelf = 0;
                                adapter.trackClickWithPosition("bd/mart/home", "下架", model.mIId, position);
                            } else if (result.success) {
                                model.mOnShelf = 1;
                                adapter.trackClickWithPosition("bd/mart/home", "上架", model.mIId, position);
                            }
                            // Adapter positions count the header when there is one, so data
                            // position 3 becomes item 4.
                            adapter.notifyItemChanged(position + (adapter.hasHeader() ? 1 : 0));
                            ToastUtils.show(result.message);
                        }
                    });
            // Sent through ApiBlockChecker.sendRequest, not NetClient.executeAsync as the
            // replenish request is.
            ApiBlockChecker.sendRequest(shelfRequest);
        }
    };

    /**
     * Unlike the buyer row, only the row itself uses this listener; the share and shelf buttons
     * have their own.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            HomeProductModel model = (HomeProductModel)v.getTag();
            int position = -1;
            // Falls back to -1 when no Integer position tag is present.
            if (v.getTag(R.id.tag_first) instanceof Integer) {
                position = (Integer) v.getTag(R.id.tag_first);
            }
            adapter.trackClickWithPosition("bd/mart/home", "首页商品点击", model.mIId, position);
            // A non-empty jump target is tried first; the product detail page opens only when that
            // route does not open.
            if (!TextUtils.isEmpty(model.mJumpTarget)) {
                boolean open = RouterUtils.tryOpenRoute(AppGlobals.getApplication(), model.mJumpTarget);
                if (open) return;
            }
            // Same detail URL as the buyer row plus stock_text. String.format inserts the values
            // without URL encoding, so for iid 7 the query starts ?iid=7&seller_count=.
            String url = String.format("%s?iid=%d&seller_count=%s&stock_text=%s",
                    BdUtils.buildSchemeUrl("bd/product/detail"),
                    model.mIId, model.mSellerCount, model.mStockDesc);
            HBRouter.open(AppGlobals.getApplication(), url);
        }
    };

}
