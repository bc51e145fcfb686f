/*
 * An adapter for a store manager's list that mixes product rows, brand title rows, brand item rows
 * and divider rows, choosing each row's type from the class of the object at that index in the
 * inherited mData list. Product rows show price, commission, stock and promotion state and carry
 * share, take-off-shelf, set-top and replenish buttons. One onClick method handles every product
 * tap: it tells the buttons apart by view id and reads the row's model from the view tag.
 * Successful network or action results change mData or the model and then rebind, and the
 * setTopRequest field allows one set-top request at a time.
 */
package com.valsaro.beishop.store.manager.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.views.SquareImageView;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.bdbase.replenish.model.ReplenishResult;
import com.valsaro.beishop.bdbase.replenish.request.ProductReplenishRequest;
import com.valsaro.beishop.bdbase.share.ShareInfo;
import com.valsaro.beishop.bdbase.sharenew.ShareDialog2;
import com.valsaro.beishop.bdbase.sharenew.interfaces.ShareClickListener;
import com.valsaro.beishop.bdbase.sharenew.model.SharePlatform;
import com.valsaro.beishop.bdbase.sharenew.util.ShareUtils;
import com.valsaro.beishop.store.R;
import com.valsaro.beishop.store.manager.request.ProductListModel;
import com.valsaro.beishop.store.manager.request.ProductListResult;
import com.valsaro.beishop.store.manager.request.ShopProductSetTopRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Binds only product rows itself; brand title and brand item rows bind through their own holders,
 * and divider rows get no data.
 */
public class StoreManagePdtListAdapter extends PageRecyclerViewAdapter<Object> implements View.OnClickListener {

    /**
     * View type ids returned by getDataItemViewType and switched on in onCreateItemViewHolder;
     * TYPE_PRODUCT is also the fallback for unrecognised data.
     */
    private static final int TYPE_PRODUCT = 0;
    private static final int TYPE_BRAND_TITLE = 1;
    private static final int TYPE_BRAND_ITEM = 2;
    private static final int TYPE_DIVIDER = 3;
    /**
     * The most recent set-top request, kept so that setTop can see whether one is still running.
     */
    private ShopProductSetTopRequest setTopRequest;
    /**
     * Stored only to hand to each StoreBrandItemHolder that onCreateItemViewHolder creates.
     */
    private OnSuperBrandShareListener shareListener;

    public StoreManagePdtListAdapter(Context context, OnSuperBrandShareListener listener) {
        super(context, null);
        shareListener = listener;
    }

    /**
     * Caches the product row's views by id from layout_store_product_item so each bind skips the
     * lookups.
     */
    private static class ProductItemHolder extends RecyclerView.ViewHolder {
        SquareImageView productImage;
        TextView titleView;
        TextView saleCountView;
        ImageView saleOutIcon;
        TextView priceView;
        TextView commissionDescView;
        TextView earnView;
        ColorStateList commissionDescDefaultColors;
        ColorStateList earnDefaultColors;
        ImageView promotionIcon;
        TextView shareTextView;
        TextView setTopTextView;
        TextView shelfOperateTextView;
        TextView requestReplenishView;
        View replenishContainer;
        View setTopContainer;
        View shelfOperateContainer;
        View shareContainer;

        public ProductItemHolder(View view) {
            super(view);
            productImage = (SquareImageView) view.findViewById(R.id.iv_image);
            titleView = (TextView) view.findViewById(R.id.tv_title);
            saleCountView = (TextView) view.findViewById(R.id.tv_sale_count);
            commissionDescView = (TextView) view.findViewById(R.id.tv_commission_desc);
            earnView = (TextView) view.findViewById(R.id.tv_earn);
            // Captured before any bind changes them, so a recycled holder that was tinted for one
            // product can be put back to the layout colours for the next.
            commissionDescDefaultColors = commissionDescView.getTextColors();
            earnDefaultColors = earnView.getTextColors();
            priceView = (TextView) view.findViewById(R.id.tv_price);
            shareTextView = (TextView) view.findViewById(R.id.tv_share);
            shelfOperateTextView = (TextView) view.findViewById(R.id.tv_shelf_operate);
            setTopTextView = (TextView) view.findViewById(R.id.tv_set_top);
            saleOutIcon = (ImageView) view.findViewById(R.id.iv_sale_out);
            promotionIcon = (ImageView) view.findViewById(R.id.iv_promotion);
            requestReplenishView = (TextView) view.findViewById(R.id.tv_request_replenish);
            replenishContainer = view.findViewById(R.id.container_btn_replenish);
            setTopContainer = view.findViewById(R.id.container_btn_set_top);
            shelfOperateContainer = view.findViewById(R.id.container_btn_shelf_operate);
            shareContainer = view.findViewById(R.id.container_btn_share);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {
            case TYPE_BRAND_TITLE:
                viewHolder = new StoreBrandTitleHolder(parent);
                break;
            case TYPE_BRAND_ITEM:
                viewHolder = new StoreBrandItemHolder(parent, shareListener);
                break;
            case TYPE_DIVIDER:
                viewHolder = new DividerHolder(parent);
                break;
            default:
                viewHolder = new ProductItemHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_store_product_item, parent, false));
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int i) {
        // Every branch casts data to the class that getDataItemViewType matched at this same
        // index, so the two methods must stay in step.
        Object data = mData.get(i);
        switch (getDataItemViewType(i)) {
            case TYPE_PRODUCT:
                final ProductItemHolder productItemHolder = (ProductItemHolder) holder;
                final ProductListModel model = (ProductListModel) data;
                BdUtils.setTextWithPromotion(productItemHolder.titleView, model.title, model.mTitleIcon);
                // A non-empty replenish description takes the place of the on-sale count; with no
                // replenish info the text falls back to the count format.
                if (model.mReplenishInfo != null && !TextUtils.isEmpty(model.mReplenishInfo.mReplenishDesc)) {
                    productItemHolder.saleCountView.setText(model.mReplenishInfo.mReplenishDesc);
                } else {
                    productItemHolder.saleCountView.setText(String.format(Locale.CHINA, "在售人数%d", model.productCount));
                }
                // A stock of zero or below shows the sold-out icon, so a negative stock still
                // reads as sold out.
                productItemHolder.saleOutIcon.setVisibility(model.mStock <= 0 ? View.VISIBLE : View.GONE);
                ImageLoader.with(mContext).load(model.img).defaultPlaceholder().into(productItemHolder.productImage);
                productItemHolder.priceView.setText(BdUtils.formatPrice(model.price));
                // With commission info, a colour such as "#FF0000" tints both commission views.
                if (model.mCommissionInfo != null) {
                    try {
                        // Color.parseColor throws on a null or unparseable string. The text
                        // colours then fall back to the layout's defaults.
                        int color = Color.parseColor(model.mCommissionColor);
                        productItemHolder.commissionDescView.setTextColor(color);
                        productItemHolder.earnView.setTextColor(color);
                    } catch (Exception e) {
                        productItemHolder.commissionDescView.setTextColor(productItemHolder.commissionDescDefaultColors);
                        productItemHolder.earnView.setTextColor(productItemHolder.earnDefaultColors);
                    }
                    productItemHolder.commissionDescView.setText(model.mCommissionInfo.mDesc);
                    productItemHolder.earnView.setText(BdUtils.buildPriceSpanWithSize("", model.mCommissionInfo.mValue, 16.0f));
                } else {
                    // Cleared rather than left alone so a recycled holder does not keep the
                    // previous product's commission.
                    productItemHolder.commissionDescView.setText(null);
                    productItemHolder.earnView.setText(null);
                }
                bindIconPromotion(model.mIconPromotions, productItemHolder.promotionIcon);
                // Each button carries the model as its plain tag, which is what onClick casts; the
                // shelf and set-top buttons also carry the bind index under tag_first.
                productItemHolder.shareContainer.setTag(model);
                productItemHolder.shareContainer.setOnClickListener(this);
                productItemHolder.shelfOperateContainer.setTag(model);
                productItemHolder.shelfOperateContainer.setTag(R.id.tag_first, i);
                productItemHolder.shelfOperateContainer.setOnClickListener(this);
                productItemHolder.setTopContainer.setTag(model);
                productItemHolder.setTopContainer.setTag(R.id.tag_first, i);
                productItemHolder.setTopContainer.setOnClickListener(this);
                // Replenish info decides which button shows: without it the set-top button
                // appears, enabled only while stock is positive; with it the replenish button
                // replaces it.
                if (model.mReplenishInfo == null) {
                    productItemHolder.setTopContainer.setVisibility(View.VISIBLE);
                    productItemHolder.replenishContainer.setVisibility(View.GONE);
                    setButtonEnabled(model.mStock > 0, productItemHolder.setTopTextView);
                } else {
                    productItemHolder.setTopContainer.setVisibility(View.GONE);
                    productItemHolder.replenishContainer.setVisibility(View.VISIBLE);
                    // A new listener is attached on each bind so it closes over this bind's holder
                    // and model.
                    productItemHolder.replenishContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            replenishProduct(productItemHolder, model);
                        }
                    });
                    // The text turns accent when either flag is set, but the background turns red
                    // only once hasReplenished is set; for example isReplenish true with
                    // hasReplenished false gives accent text on the black background.
                    int colorId = model.mReplenishInfo.isReplenish || model.hasReplenished ? R.color.colorAccent : R.color.text_black;
                    int btnBg = model.hasReplenished ? R.drawable.store_btn_red_radius : R.drawable.store_btn_black_radius;
                    productItemHolder.requestReplenishView.setTextColor(mContext.getResources().getColor(colorId));
                    productItemHolder.requestReplenishView.setBackgroundResource(btnBg);
                }
                // Kept on the model so the click handler can report this index to analytics.
                model.position = i;
                productItemHolder.itemView.setTag(model);
                productItemHolder.itemView.setOnClickListener(this);
                break;
            // Divider rows fall through without binding; their holder needs no data.
            case TYPE_BRAND_ITEM:
                ((StoreBrandItemHolder) holder).bindBrand((ProductListResult.BrandItem) data, i);
                break;
            case TYPE_BRAND_TITLE:
                ((StoreBrandTitleHolder) holder).bindData((ProductListResult.TextHolder) data);
                break;
        }
    }

    @Override
    public int getDataItemViewType(int position) {
        Object data = mData.get(position);
        if (data instanceof ProductListResult.TextHolder)
            return TYPE_BRAND_TITLE;
        if (data instanceof ProductListResult.BrandItem)
            return TYPE_BRAND_ITEM;
        if (data instanceof ProductListModel)
            return TYPE_PRODUCT;
        if (data instanceof ProductListResult.EmptyBrandModel)
            return TYPE_DIVIDER;
        return TYPE_PRODUCT;
    }

    /**
     * 补货我更新
     */
    private void replenishProduct(final ProductItemHolder productHolder, final ProductListModel model) {
        ProductReplenishRequest productReplenishRequest = new ProductReplenishRequest();
        // Errors are only printed, so on failure the row keeps its current state.
        productReplenishRequest.setProductId(model.productId).setIid(model.iid).setRequestListener(new ApiRequestListener() {

            @Override
            public void onComplete() {
            }

            @Override
            public void onSuccess(Object o) {
                handleReplenish((ReplenishResult) o);
            }

            @Override
            public void onError(Exception exception) {
                exception.printStackTrace();
            }

            private void handleReplenish(ReplenishResult result) {
                //请求异常则直接返回 不更新界面
                if (result == null) {
                    return;
                }
                //如果消息不为空显示消息
                if (!TextUtils.isEmpty(result.message)) {
                    DToast.showToast(mContext, result.message);
                }
                //请求成功并且desc不为空则更新补货我数据
                if (result.success && result.mReplenishInfo != null && !TextUtils.isEmpty(result.mReplenishInfo.mReplenishDesc)) {
                    productHolder.saleCountView.setText(result.mReplenishInfo.mReplenishDesc);
                    productHolder.requestReplenishView.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
                    productHolder.requestReplenishView.setBackgroundResource(R.drawable.store_btn_red_radius);
                    // Writing the new state into the model as well matters because
                    // onBindItemViewHolder reads hasReplenished and mReplenishInfo on every
                    // rebind; without this the row would lose its red button after scrolling away
                    // and back.
                    model.hasReplenished = true;
                    model.mReplenishInfo.mReplenishDesc = result.mReplenishInfo.mReplenishDesc;
                    model.mReplenishInfo.mReplenishCount = result.mReplenishInfo.mReplenishCount;
                    model.mReplenishInfo.isReplenish = true;
                }
            }
        });
        // Sent through ApiBlockChecker like the set-top request below.
        ApiBlockChecker.sendRequest(productReplenishRequest);
    }

    /**
     * 配置按钮状态
     */
    private void setButtonEnabled(boolean enabled, TextView view) {
        if (!enabled) {
            view.setEnabled(false);
            view.setAlpha(0.3f);
        } else {
            view.setEnabled(true);
            view.setAlpha(1f);
        }
    }

    /**
     * 绑定Icon活动
     */
    private void bindIconPromotion(List<IconPromotion> promotions, ImageView imageView) {
        if (promotions == null || promotions.isEmpty()) {
            imageView.setVisibility(View.GONE);
            return;
        }
        imageView.setVisibility(View.VISIBLE);
        IconPromotion model = promotions.get(0);
        // Width and height are converted by BdUtils.halfToPx before being set, and new
        // RelativeLayout params replace the view's current ones on each bind.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(BdUtils.halfToPx(model.mIconWidth), BdUtils.halfToPx(model.mIconHeight));
        imageView.setLayoutParams(lp);
        ImageLoader.with(mContext).load(model.mIcon).into(imageView);
    }

    // 这个是控件点击监听
    @Override
    public void onClick(View v) {
        // Each view that reaches here was tagged with the row's ProductListModel during bind, so
        // the cast holds for all four branches.
        final ProductListModel model = (ProductListModel) v.getTag();
        if (v.getId() == R.id.layout_product_item) {
            // The click is reported with the product's iid and its last bound position.
            HashMap track = new HashMap<>();
            track.put("iid", model.iid);
            analyse(model.position, "我的店_店铺页_商品区块点击", track);
            // A non-empty target route is tried first; the product detail page opens only when the
            // target is empty or tryOpenRoute returns false.
            if (!TextUtils.isEmpty(model.target)) {
                if (RouterUtils.tryOpenRoute(mContext, model.target)) {
                    return;
                }
            }
            // The detail URL carries the iid and the same on-sale count text shown in the row.
            HBRouter.open(AppGlobals.getApplication(), String.format("%s?iid=%d&seller_count=%s", BdUtils.buildSchemeUrl("bd/product/detail"), model.iid, "在售人数" + model.productCount));
        } else if (v.getId() == R.id.container_btn_share) {
            // With no share board on the model the tap does nothing, and the dialog opens only
            // when an Activity can be found from the context.
            if (model.mShareBoard == null) return;
            final Activity activity = BdUtils.getActivity(mContext);
            if (activity != null) {
                new ShareDialog2(mContext, model.mShareBoard, new ShareClickListener() {
                    @Override
                    public void onPlatformClick(SharePlatform platform) {
                        ShareUtils.shareTo(activity, platform);
                    }
                }).show();
            }
        } else if (v.getId() == R.id.container_btn_shelf_operate) {
            final int position = (int) v.getTag(R.id.tag_first);
            String shelf = "beibeiaction://minebex/product_up_down?type=2&iid=" + model.iid;
            // The take-off-shelf action is dispatched with the product's iid; the row is dropped
            // locally on success without reloading the list.
            MineBexActionManager.performAction(shelf, new Callback() {
                @Override
                public void onComplete() {

                }

                @Override
                public void onSuccess(Action action, Object o) {
                    // The model itself is removed, since the list may have changed since the
                    // tap. notifyDataSetChanged rebinds every row, which refreshes the stored
                    // indices of the rows that shifted up.
                    mData.remove(model);
                    notifyDataSetChanged();
                }

                @Override
                public void onError(Action action, Throwable throwable) {
                    // On failure only a toast is shown and the row stays.
                    DToast.showToast(mContext, "下架失败");
                }
            });
        } else if (v.getId() == R.id.container_btn_set_top) {
            // The index stored at bind time; setTop uses it only to fetch the row object, not to
            // move it.
            int position = (int) v.getTag(R.id.tag_first);
            setTop(model.iid, position);
        }
    }


    /**
     * 将某个商品置顶
     */
    private void setTop(final int iid, final int position) {
        // When a request is still running, this tap finishes it and returns without sending a new
        // one, so a second tap during a request does not queue another.
        if (setTopRequest != null && !setTopRequest.isFinish()) {
            setTopRequest.finish();
            return;
        }

        // The object is captured now and looked up again on success, because rows may have been
        // removed or moved while the request ran.
        final Object target = mData.get(position);
        setTopRequest = new ShopProductSetTopRequest(iid, true);
        setTopRequest.setRequestListener(new ApiRequestListener() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onSuccess(Object o) {
                handleSetTop((CommonData) o);
            }

            @Override
            public void onError(Exception exception) {

            }

            private void handleSetTop(CommonData data) {
                // The server message is shown whether or not the call succeeded.
                DToast.showToast(mContext, data.message);
                if (data.success) {
                    int index = mData.indexOf(target);
                    // A row removed in the meantime gives -1 and leaves the list alone.
                    if (index >= 0) {
                        moveToTop(index);
                    }
                }
            }
        });
        ApiBlockChecker.sendRequest(setTopRequest);
    }

    /**
     * 将某个商品移到首位
     */
    private void moveToTop(int position) {
        Object model = mData.get(position);
        mData.remove(position);
        mData.add(0, model);
        notifyDataSetChanged();
    }


    /**
     * 超级单品商品分享动作回调
     */

    public interface OnSuperBrandShareListener {
        void onShare(ShareInfo info);
    }
}
