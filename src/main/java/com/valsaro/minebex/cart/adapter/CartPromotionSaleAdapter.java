/*
 * Shows promotion products in a two-column grid of square cards. Each card has a price, an
 * optional original price or commission, a cart flag and an add-to-cart button. bindItem attaches
 * two handlers: tapping the card opens the product detail page. The add button logs an event and
 * asks the SKU module for a choice through selectSkuAndAddCart; once a SKU is picked, addToCart
 * posts the add-cart action. A successful add marks both the card and its model as in the cart and
 * notifies the host context if it implements the listener. saleType only changes which event name
 * the add button logs.
 */
package com.valsaro.minebex.cart.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.HBRouter;
import com.dovar.dtoast.DToast;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.cart.listener.AddCartSuccessListener;
import com.valsaro.minebex.cart.model.CartPromotionPdtModel;
import com.valsaro.minebex.core.Action;
import com.valsaro.minebex.core.MineBexActionManager;
import com.valsaro.minebex.core.Callback;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.interfaces.ISKUModule;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.views.PriceTextView;
import com.valsaro.beishop.bdbase.BdLoginState;
import com.valsaro.beishop.bdbase.BdUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CartPromotionSaleAdapter extends PageRecyclerViewAdapter<CartPromotionPdtModel> {

    /**
     * Gap between the two cards, converted to pixels once when the class loads.
     */
    private static final int ITEM_MARGIN = DisplayUtils.dp2px(4.0f);
    /**
     * Half the screen width minus one gap, giving square cards in two columns. For example, (1080
     * - 12) / 2 = 534 px when the gap comes to 12 px.
     */
    private static final int ITEM_WIDTH = (DisplayUtils.getScreenWidth(AppGlobals.getApplication()) - ITEM_MARGIN) / 2;
    /**
     * Defaults to 0 until setSaleType is called; only the value 2 selects detail-page mode.
     */
    private int saleType;

    public CartPromotionSaleAdapter(Context ctx, List<CartPromotionPdtModel> list) {
        super(ctx, list);
    }

    public void setSaleType(int saleType) {
        this.saleType = saleType;
    }

    /**
     * Used only to choose the add-to-cart event name.
     */
    private boolean isDetailPageMode() {
        return saleType == 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(final ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.layout_cart_promotion_list_item_double, parent, false);
        PromotionItemViewHolder holder = new PromotionItemViewHolder(view);

        return holder;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof PromotionItemViewHolder)) {
            return;
        }

        PromotionItemViewHolder itemViewHolder = (PromotionItemViewHolder) holder;

        final CartPromotionPdtModel item = mData.get(position);
        if (item == null) {
            return;
        }
        bindItem(itemViewHolder, item);
    }

    private void bindItem(final PromotionItemViewHolder holder, final CartPromotionPdtModel item) {
        ImageLoader.with(mContext).load(item.mImg).centerCrop().error().into(holder.image);

        holder.image.getLayoutParams().width = ITEM_WIDTH;
        holder.image.getLayoutParams().height = ITEM_WIDTH;

        // An empty or null flag hides the label, which also clears a label left on a recycled
        // card.
        if (!TextUtils.isEmpty(item.mCartFlag)) {
            holder.cartFlagText.setVisibility(View.VISIBLE);
            holder.cartFlagText.setText(item.mCartFlag);
        } else {
            holder.cartFlagText.setVisibility(View.GONE);
        }
        holder.title.setText(item.mTitle);
        holder.price.setPrice(item.mPrice);

        // The original price appears only for the third-party login type and only when it is
        // positive; otherwise it is hidden.
        if (BdLoginState.isThirdPartyType() && item.mOriginPrice > 0) {
            holder.originPrice.setVisibility(View.VISIBLE);
            holder.originPrice.setOrigiPrice(item.mOriginPrice);
        } else {
            holder.originPrice.setVisibility(View.GONE);
        }

        // The commission label and value appear together, and only for the bd login type when
        // commission info is present. appendPrice is given an empty prefix.
        if (BdLoginState.isBdLoginType() && item.mCommissionInfo != null) {
            holder.commissionDesc.setVisibility(View.VISIBLE);
            holder.commissionValue.setVisibility(View.VISIBLE);
            holder.commissionDesc.setText(item.mCommissionInfo.mDesc);
            holder.commissionValue.setText(BdUtils.appendPrice("", item.mCommissionInfo.mValue));
        } else {
            holder.commissionDesc.setVisibility(View.GONE);
            holder.commissionValue.setVisibility(View.GONE);
        }

        // Zero or negative stock shows the sold-out overlay.
        holder.saleOutView.setVisibility(item.mStock > 0 ? View.GONE : View.VISIBLE);

        holder.addCartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map args = new HashMap<>();
                args.put("router", "bd/trade/gather_order");
                args.put("iids", item.mIId);
                // isDetailPageMode is checked when the click happens, so a setSaleType call made
                // after binding still changes the event name.
                EventTracker.getInstance().onClick(isDetailPageMode() ? "商详凑单页>加购" : "购物车凑单页>加购", args);
                selectSkuAndAddCart(holder, item);
            }
        });

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens product detail with the iid appended as a decimal query parameter. This
                // click logs one fixed event name regardless of saleType.
                HBRouter.open(AppGlobals.getApplication(), String.format("%s?iid=%d", BdUtils.buildSchemeUrl("bd/product/detail"), item.mIId));

                Map args = new HashMap<>();
                args.put("router", "bd/trade/gather_order");
                args.put("iids", item.mIId);
                EventTracker.getInstance().onClick("购物车凑单页>商品点击", args);
            }
        });
    }

    private void selectSkuAndAddCart(final PromotionItemViewHolder holder, CartPromotionPdtModel item) {
        // A null holder or item ends the flow before any SKU request is made.
        if (holder == null || item == null) {
            return;
        }
        final int iid = item.mIId;

        // Builds the SKU-selection action URL for this iid; the remaining arguments are fixed
        // values.
        String url = ISKUModule.SkuUrlBuilder.buildSkuUrl(iid, 0, 1, 1, true, false);
        // performAction returns the module instance for the URL; a null result ends the flow
        // without any feedback.
        Object instance = MineBexActionManager.performAction(url);
        if (instance == null) {
            return;
        }

        // The result is used as an ISKUModule and the callback is registered on it. When a SKU is
        // chosen, its id and quantity are passed on to addToCart along with the iid.
        ISKUModule iskuModule = (ISKUModule) instance;
        iskuModule.setRequestCallback(new ISKUModule.RequestSkuCallback() {
            @Override
            public void onSkuSelected(int skuId, int num, int extraView) {
                addToCart(skuId, iid, num, holder, item);
            }

            @Override
            public void onSkuError(String errorMessage) {
                // Selection errors are shown as a toast carrying the module's message.
                DToast.showToast(mContext, errorMessage);
            }
        });
    }

    private void addToCart(int skuId, int iid, int num, final PromotionItemViewHolder holder, final CartPromotionPdtModel item) {
        // Integers are formatted under a fixed locale, so the digits in the action URL do not
        // depend on device settings. For example, skuId 7, num 1 and iid 42 give
        // "...request_add_cart?skuId=7&num=1&iid=42&".
        MineBexActionManager.performAction(String.format(Locale.CHINA, "beibeiaction://minebex/request_add_cart?skuId=%d&num=%d&iid=%d&", skuId, num, iid),
                new Callback() {
                    @Override
                    public void onSuccess(Action action, Object result) {
                        // Only a String result is handled. It is parsed as JSON into CommonData,
                        // and a null parse ends the handling silently.
                        if (result != null && result instanceof String) {
                            CommonData data = JsonUtils.fromJson((String) result, CommonData.class);
                            if (data == null) {
                                return;
                            }
                            if (data.success) {
                                DToast.showToast(mContext, "加入购物车成功");
                                // The flag is also written into the model, so later binds of this
                                // item, which read mCartFlag, keep showing it after the view is
                                // recycled.
                                if (holder != null && item != null) {
                                    String cartFlag = mContext.getResources().getString(R.string.trade_cart_promotion_add_cart);
                                    holder.cartFlagText.setVisibility(View.VISIBLE);
                                    holder.cartFlagText.setText(cartFlag);
                                    item.mCartFlag = cartFlag;
                                }
                                // The host context is notified only if it implements
                                // AddCartSuccessListener.
                                if (mContext instanceof AddCartSuccessListener) {
                                    ((AddCartSuccessListener) mContext).onAddCartSuccess();
                                }
                            } else {
                                // A failed add shows the message carried in the response.
                                DToast.showToast(mContext, data.message);
                            }
                        }
                    }

                    @Override
                    public void onError(Action action, Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Holds the card's views, looked up once per card so that binds do not repeat the lookups.
     */
    private static class PromotionItemViewHolder extends RecyclerView.ViewHolder {

        private View rootView;
        private ImageView image;
        private TextView title;
        private PriceTextView price;
        private PriceTextView originPrice;
        private TextView commissionDesc;
        private TextView commissionValue;
        private TextView cartFlagText;
        private View addCartButton;
        private View saleOutView;

        public PromotionItemViewHolder(View itemView) {
            super(itemView);

            this.rootView = itemView;
            this.image = itemView.findViewById(R.id.iv_product_img);
            this.title = itemView.findViewById(R.id.tv_title);
            this.price = itemView.findViewById(R.id.tv_price);
            this.originPrice = itemView.findViewById(R.id.tv_origin_price);
            this.commissionDesc = itemView.findViewById(R.id.tv_commission_desc);
            this.commissionValue = itemView.findViewById(R.id.tv_commission_value);
            this.cartFlagText = itemView.findViewById(R.id.tv_img_tips);
            this.addCartButton = itemView.findViewById(R.id.iv_add_cart);
            this.saleOutView = itemView.findViewById(R.id.iv_sale_out);
        }
    }
}
