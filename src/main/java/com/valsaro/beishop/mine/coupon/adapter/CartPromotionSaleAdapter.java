/*
 * Binds a two-column grid of promotion products showing image, title, price, an origin price or
 * commission depending on login type, a sold-out marker and a cart tip label. Tapping a card opens
 * the product's target route or a built detail URL. Tapping the cart button asks a SKU module for
 * a choice, then sends an add-to-cart action. On success it labels the card and notifies the
 * hosting context if that context implements AddCartSuccessListener. Both taps are tracked as
 * click events.
 */
package com.valsaro.beishop.mine.coupon.adapter;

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
import com.valsaro.minebex.core.Action;
import com.valsaro.minebex.core.MineBexActionManager;
import com.valsaro.minebex.core.Callback;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.interfaces.ISKUModule;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.views.PriceTextView;
import com.valsaro.beishop.bdbase.BdLoginState;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.mine.R;

import java.util.List;
import java.util.Locale;

public class CartPromotionSaleAdapter extends PageRecyclerViewAdapter<CartPromotionPdtModel> {
    private static final int itemMargin = DisplayUtils.dp2px(4.0F);
    /**
     * Computed once when the class loads, from the screen width: two columns share the width minus
     * one 4dp gap. For example, a 1080px screen where 4dp is 12px gives (1080 - 12) / 2 = 534px.
     */
    private static final int itemWidth = (DisplayUtils.getScreenWidth(AppGlobals.getApplication()) - itemMargin) / 2;
    /**
     * Stays 0, which matches neither FROM_SOURCE constant, until setFromSource is called.
     */
    private int fromSource;

    public CartPromotionSaleAdapter(Context context, List<CartPromotionPdtModel> lst) {
        super(context, lst);
    }

    public void setFromSource(int fromSource) {
        this.fromSource = fromSource;
    }

    private boolean isFromPdtDetail() {
        return this.fromSource == CartPromotionPdtList.FROM_SOURCE_PDT_DETAIL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new ProductViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_coupon_promotion_list_item_double, parent, false));
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Returns early for a foreign holder type or a null model, so bindItem can use both
        // without checks.
        if (!(holder instanceof ProductViewHolder)) {
            return;
        }
        final ProductViewHolder holder2 = (ProductViewHolder) holder;
        CartPromotionPdtModel item = mData.get(position);

        if (item == null) {
            return;
        }

        bindItem(holder2, item);
    }

    private void bindItem(final ProductViewHolder holder, final CartPromotionPdtModel product) {
        ImageLoader.with(mContext).load(product.mImg).defaultPlaceholder().productStyle().into(holder.productImg);
        // Equal width and height make the image a square one column wide.
        holder.productImg.getLayoutParams().width = itemWidth;
        holder.productImg.getLayoutParams().height = itemWidth;
        if (!TextUtils.isEmpty(product.mCartFlag)) {
            holder.imgTips.setVisibility(View.VISIBLE);
            holder.imgTips.setText(product.mCartFlag);
        } else {
            holder.imgTips.setVisibility(View.GONE);
        }
        holder.title.setText(product.mTitle);
        holder.price.setPrice(product.mPrice);
        // Origin price shows only for third-party login with a positive value, and commission only
        // for Bd login with commission info. Each else branch hides the views so a recycled card
        // does not keep them.
        if (BdLoginState.isThirdPartyType() && product.mOriginPrice > 0) {
            holder.originPrice.setVisibility(View.VISIBLE);
            holder.originPrice.setOrigiPrice(product.mOriginPrice);
        } else {
            holder.originPrice.setVisibility(View.GONE);
        }
        if (BdLoginState.isBdLoginType() && product.mCommissionInfo != null) {
            holder.commissionDesc.setVisibility(View.VISIBLE);
            holder.commissionValue.setVisibility(View.VISIBLE);
            holder.commissionDesc.setText(product.mCommissionInfo.mDesc);
            holder.commissionValue.setText(BdUtils.appendPrice("", product.mCommissionInfo.mValue));
        } else {
            holder.commissionDesc.setVisibility(View.GONE);
            holder.commissionValue.setVisibility(View.GONE);
        }
        // Zero or negative stock shows the sold-out marker.
        holder.saleOutView.setVisibility(product.mStock > 0 ? View.GONE : View.VISIBLE);

        holder.addCartBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BdUtils.trackClickEvent(new Object[]{"e_name", "APP券商品聚合页_加购点击", "item_id", product.mIId});
                CartPromotionSaleAdapter.this.requestSkuThenAddCart(holder, product);
            }
        });
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (product == null) {
                    return;
                }
                // A server-provided target takes priority; otherwise the detail scheme URL is
                // built with the item id as iid.
                if (!TextUtils.isEmpty(product.mTarget)) {
                    RouterUtils.tryOpenRoute(AppGlobals.getApplication(), product.mTarget);
                } else {
                    HBRouter.open(AppGlobals.getApplication(), String.format("%s?iid=%d", BdUtils.buildSchemeUrl("bd/product/detail"), product.mIId));
                }
                BdUtils.trackClickEvent(new Object[]{"e_name", "APP券商品聚合页_商品点击", "item_id", product.mIId});
            }
        });
    }


    private void requestSkuThenAddCart(final ProductViewHolder holder, final CartPromotionPdtModel product) {
        if (holder == null || product == null) {
            return;
        }

        final int iid = product.mIId;
        // The SKU module comes from the action manager for this item, quantity 1. If none is
        // returned, the tap ends here. Otherwise the selection arrives later through the callback,
        // which then adds to the cart.
        Object skuModule = MineBexActionManager.performAction(ISKUModule.SkuUrlBuilder.buildSkuUrl(iid, 0, 1, 1, true, false));
        if (skuModule != null) {
            ((ISKUModule) skuModule).setRequestCallback(new ISKUModule.RequestSkuCallback() {
                @Override
                public void onSkuSelected(int iSKUId, int quantity, int stock) {
                    addToCart(iSKUId, iid, quantity, holder, product);
                }

                @Override
                public void onSkuError(String error) {
                    DToast.showToast(mContext, error);
                }
            });
        }

    }

    private void addToCart(int iSKUId, int iid, int quantity, final ProductViewHolder holder, final CartPromotionPdtModel product) {
        // Locale.CHINA fixes how the SKU id, quantity and item id digits are formatted in the
        // action URL.
        String url = String.format(Locale.CHINA, "beibeiaction://minebex/request_add_cart?skuId=%d&num=%d&iid=%d&", iSKUId, quantity, iid);
        MineBexActionManager.performAction(url, new Callback() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onSuccess(Action action, Object result) {
                // Only a String result is handled, parsed as JSON into CommonData; a non-string or
                // unparsable result ends without feedback.
                if (result == null || !(result instanceof String)) {
                    return;
                }
                CommonData data = JsonUtils.fromJson((String) result, CommonData.class);
                if (data == null) {
                    return;
                }
                if (data.success) {
                    DToast.showToast(mContext, "加入购物车成功");
                    if (holder != null && product != null) {
                        holder.imgTips.setVisibility(View.VISIBLE);
                        holder.imgTips.setText("此商品已添加至购物车");
                        // Writing the flag into the model keeps the label after the card is
                        // recycled, because bindItem shows imgTips from mCartFlag.
                        product.mCartFlag = "此商品已添加至购物车";
                    }
                    // The host is notified only if it implements AddCartSuccessListener.
                    if (mContext instanceof AddCartSuccessListener) {
                        ((AddCartSuccessListener) mContext).onAddCartSuccess();
                    }
                } else {
                    DToast.showToast(mContext, data.message);
                }
            }

            // A failure of the action itself shows nothing; only a server reply with success false
            // shows its message.
            @Override
            public void onError(Action action, Throwable e) {
            }
        });
    }

    private static class ProductViewHolder extends RecyclerView.ViewHolder {
        private View root;
        private ImageView productImg;
        private TextView title;
        private PriceTextView price;
        private PriceTextView originPrice;
        private TextView commissionDesc;
        private TextView commissionValue;
        private TextView imgTips;
        private View addCartBtn;
        private View saleOutView;

        public ProductViewHolder(View itemView) {
            super(itemView);
            root = itemView;
            productImg = itemView.findViewById(R.id.iv_product_img);
            title = itemView.findViewById(R.id.tv_title);
            price = itemView.findViewById(R.id.tv_price);
            originPrice = itemView.findViewById(R.id.tv_origin_price);
            commissionDesc = itemView.findViewById(R.id.tv_commission_desc);
            commissionValue = itemView.findViewById(R.id.tv_commission_value);
            imgTips = itemView.findViewById(R.id.tv_img_tips);
            addCartBtn = itemView.findViewById(R.id.iv_add_cart);
            saleOutView = itemView.findViewById(R.id.iv_sale_out);
        }


    }
}
