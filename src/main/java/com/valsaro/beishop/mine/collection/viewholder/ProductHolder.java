/*
 * Fills one product row of the collection list and handles its taps. `create` inflates the row,
 * and the constructor binds its views. `bind` then shows the image, the corner badge, the sold-out
 * mark, the title and the price, and for out-of-stock items a restock button whose label depends
 * on the login type. The row click opens the item's target route, and the long press goes to the
 * caller's listener. The restock button sends a `ProductReplenishRequest`, and `mItem` lets the
 * response tell whether this holder still shows the item it asked about.
 */
package com.valsaro.beishop.mine.collection.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.utils.DateUtils2;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.PriceTextView;
import com.valsaro.minebex.views.SquareImageView;
import com.valsaro.beishop.bdbase.BdLoginState;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.bdbase.replenish.model.ReplenishResult;
import com.valsaro.beishop.bdbase.replenish.request.ProductReplenishRequest;
import com.valsaro.beishop.bdbase.view.VipPriceCommissionView;
import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.collection.util.PromotionTextHelper;
import com.valsaro.beishop.mine.collection.model.CollectionItem;

import java.util.HashMap;
import java.util.Map;

public class ProductHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.iv_image)
    SquareImageView mIvImage;
    @BindView(R.id.iv_sale_out)
    ImageView mIvSaleOut;
    @BindView(R.id.iv_left_top)
    ImageView mIvLeftTop;
    @BindView(R.id.container_img)
    RelativeLayout mContainerImg;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_tag1)
    TextView mTvTag1;
    @BindView(R.id.tv_tag2)
    TextView mTvTag2;
    @BindView(R.id.tv_time_open)
    TextView mTvTimeOpen;
    @BindView(R.id.tv_price)
    PriceTextView mTvPrice;
    @BindView(R.id.tv_buyer_origin_price)
    TextView mTvBuyerOriginPrice;
    @BindView(R.id.tv_buy)
    CheckedTextView mTvBuy;
    @BindView(R.id.container_pdt_info)
    RelativeLayout mContainerPdtInfo;
    @BindView(R.id.tv_repurchase)
    TextView mTvRepurchase;

    @BindView(R.id.vip_price_commission_view)
    VipPriceCommissionView mVipPriceCommissionView; //VIP和佣金

    /**
     * Item from the latest `bind`. `requestReplenish` snapshots it when sending and compares it
     * again in the response, because RecyclerView may rebind this holder to another item while the
     * request is in flight.
     */
    private CollectionItem mItem;

    public ProductHolder(View itemView) {
        super(itemView);
        // Fills every `@BindView` field from itemView; `bind` dereferences those fields, so this
        // must run first.
        ButterKnife.bind(this, itemView);
    }

    /**
     * The position is captured by the long-click closure, so it is the position at bind time, not
     * at click time.
     */
    public void bind(final Context context, final CollectionItem item, OnProductItemLongClickListener listener, int position) {
        mItem = item;
        //图片
        ImageLoader.with(context)
                .load(item.img)
                .defaultPlaceholder()
                .into(mIvImage);
        // 左上角角标
        BdUtils.loadIconPromotion(item.iconPromotions, mIvLeftTop);
        //已售完
        mIvSaleOut.setVisibility(DisplayUtils.parseInt(item.stock) <= 0 ? View.VISIBLE : View.GONE);
        //标题
        PromotionTextHelper.setPromotionText(context, mTvTitle, item.title, item.iconImages, item.oc_titles);
        //VIP价和佣金
        bindPrice(item);

        // Listeners are replaced on every bind, so a recycled row never opens or tracks the
        // previous item.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouterUtils.tryOpenRoute(context, item.target);
                trackClickEvent("APP收藏_商品列表_商品点击", item.itemId);
            }
        });
        // Returning false when no listener is set leaves the long press unconsumed.
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    return listener.onItemLongClick(item, position, itemView);
                }
                return false;
            }
        });

        //二级分销
        if (BdLoginState.isThirdPartyType()){
            // In the third-party login state the struck-through original price is shown and the
            // restock button reads 上架提醒; otherwise the original price is hidden and the button
            // reads 求补货.
            mTvBuyerOriginPrice.setVisibility(View.VISIBLE);
            BdUtils.setStrikePrice(mTvBuyerOriginPrice,"",item.originPrice);
            //上架提醒/求补货
            if(DisplayUtils.parseInt(item.stock) <= 0) {
                // Each branch sets visibility for both stock cases so a recycled row never keeps a
                // stale button.
                mTvBuy.setVisibility(View.VISIBLE);
                mTvBuy.setText("上架提醒");
                // The checked state mirrors `hasReplenish`, which a successful request sets to
                // true, so rebinding after success keeps the button checked.
                mTvBuy.setChecked(item.hasReplenish);
                // A new listener per bind captures this item's ids for the request.
                mTvBuy.setOnClickListener(new ReplenishClickListener(item));
            }else {
                mTvBuy.setVisibility(View.GONE);
            }
        } else {
            mTvBuyerOriginPrice.setVisibility(View.GONE);
            //求补货
            if(DisplayUtils.parseInt(item.stock) <= 0) {
                mTvBuy.setVisibility(View.VISIBLE);
                mTvBuy.setText("求补货");
                mTvBuy.setChecked(item.hasReplenish);
                mTvBuy.setOnClickListener(new ReplenishClickListener(item));
            }else {
                mTvBuy.setVisibility(View.GONE);
            }
        }
        //回购文案
        if (!TextUtils.isEmpty(item.repurchaseText)){
            // Shown only for non-empty text; null or "" hides the view.
            mTvRepurchase.setVisibility(View.VISIBLE);
            mTvRepurchase.setText(item.repurchaseText);
        }else {
            mTvRepurchase.setVisibility(View.GONE);
        }
        //预告
        if (DateUtils2.isAfterNow(item.gmtBegin)) {
            // Only items whose `gmtBegin` lies in the future get the green "<label>开抢" preview
            // text; past or current start times hide it.
            mTvTimeOpen.setVisibility(View.VISIBLE);
            mTvTimeOpen.setText(String.format("%s开抢", BdUtils.formatTimeLabel(item.gmtBegin)));
            mTvTimeOpen.setTextColor(AppGlobals.getApplication().getResources().getColor(R.color.color_1EAE44));
        } else {
            mTvTimeOpen.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定顾客到手价和佣金
     */
    private void bindPrice(CollectionItem item) {
        // In the Bd login state the combined view shows `shopkeeperPrice`, `price` and commission,
        // and the plain price view is hidden. In any other state only `price` is set on the plain
        // price view.
        if (BdLoginState.isBdLoginType()) {
            mTvPrice.setVisibility(View.GONE);
            mVipPriceCommissionView.setVisibility(View.VISIBLE);
            mVipPriceCommissionView.handlePrice(item.shopkeeperPrice, item.price);
            mVipPriceCommissionView.handleCommission(item.commission);
        } else {
            mVipPriceCommissionView.setVisibility(View.GONE);
            mTvPrice.setPrice(item.price);
        }
    }

    /**
     * Holds the item from the bind that created it, so its ids stay fixed even after the holder is
     * rebound.
     */
    private class ReplenishClickListener implements View.OnClickListener {
        private CollectionItem item;

        public ReplenishClickListener(CollectionItem item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            requestReplenish(item.productId, item.itemId, v);
            // The same login check as in `bind` picks the event name, so the tracked name matches
            // the button label the user saw.
            if (BdLoginState.isThirdPartyType()){
                trackClickEvent("APP收藏_商品列表_上架提醒点击", item.itemId);
            } else {
                trackClickEvent("APP收藏_商品列表_求补货点击", item.itemId);
            }
        }
    }

    /**
     * Sends an "event_click" event whose map carries the event name under "e_name" and the item id
     * under "item_id".
     */
    private void trackClickEvent(String e_name, String itemId) {
        Map<String, Object> map = new HashMap<>();
        map.put("e_name", e_name);
        map.put("item_id", itemId);
        EventTracker.getInstance().track("event_click", map);
    }

    /**
     * The return value becomes the long-click result; true consumes the press.
     */
    public interface OnProductItemLongClickListener {

        boolean onItemLongClick(CollectionItem item, int position, View view);
    }

    /**
     * Passing parent with attachToRoot false gives the row its layout params while leaving
     * attachment to RecyclerView.
     */
    public static ProductHolder create(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_collect_item_product, parent, false);
        return new ProductHolder(view);
    }

    /**
     * Both ids are parsed from strings to ints before sending; the clicked view is kept so the
     * response can check it.
     */
    private void requestReplenish(String productId, String itemId, final View v) {
        final CollectionItem requested = mItem;
        ProductReplenishRequest request = new ProductReplenishRequest();
        request.setProductId(DisplayUtils.parseInt(productId))
                .setIid(DisplayUtils.parseInt(itemId))
                .setRequestListener(new ApiRequestListener<ReplenishResult>() {
                    @Override
                    public void onSuccess(ReplenishResult result) {
                        handleResult(result);
                    }

                    public void handleResult(ReplenishResult data) {
                        // A null result changes nothing and shows no toast.
                        if (data == null) {
                            return;
                        }
                        // The requested item's hasReplenish field is set. Only a CheckedTextView
                        // still showing that item is marked checked.
                        if (requested != null) {
                            requested.hasReplenish = true;
                        }
                        // Reference comparison: if the holder was rebound to another item before
                        // the response arrived, the reused button is left as its new bind set it.
                        if(v instanceof CheckedTextView && mItem == requested) {
                            ((CheckedTextView)v).setChecked(true);
                        }
                        if (!TextUtils.isEmpty(data.message)) {
                            ToastUtils.show(data.message);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        // Errors are only printed, so `hasReplenish` stays false and the button
                        // stays unchecked.
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        // The request and its listener are handed off here; the callbacks above run on response.
        ApiBlockChecker.sendRequest(request);
    }
}
