/*
 * Shows the products in a live session's cart bag as RecyclerView rows and handles taps on them.
 * The hosting code sets liveId, liveStatus, displayMode and the listeners, which bindItemView and
 * the click handlers read at the moment they run. Each bound row takes its cover tag, title lines,
 * price, tags, button layout and sold-out look from the item and the login type. Its click
 * listeners open routes, the share dialog or the SKU dialog, and log analytics events that carry
 * liveId, the status text and the item's productNumber as position. A confirmed add to cart also
 * sends a callback request.
 */
package com.valsaro.beidian.bdlive.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minebex.common.analyse.AnalyseTracker;
import com.dovar.dtoast.DToast;
import com.valsaro.minebex.analyse.AnalyseManager;
import com.valsaro.minebex.core.MineBexActionManager;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.interfaces.ISKUModule;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.beidian.bdlive.R;
import com.valsaro.beidian.bdlive.model.LivePdtListItem;
import com.valsaro.beidian.bdlive.request.CommunityLiveCallbackRequest;
import com.valsaro.beidian.bdlive.view.LivePdtListDialog;
import com.valsaro.beishop.bdbase.BdLoginState;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.bdbase.sharenew.ShareDialog2;
import com.valsaro.beishop.bdbase.sharenew.interfaces.ShareClickListener;
import com.valsaro.beishop.bdbase.sharenew.model.SharePlatform;
import com.valsaro.beishop.bdbase.sharenew.util.ShareUtils;
import com.valsaro.beishop.bdbase.skudialog.ISkuDialogComponentAnalyser;
import com.valsaro.beishop.bdbase.view.PromotionLayout;
import com.valsaro.beishop.bdbase.view.VariableSizePriceTextView;

import java.util.HashMap;
import java.util.List;

/**
 * 购物袋列表Adapter
 */
public class LiveCartPdtListAdapter extends PageRecyclerViewAdapter<LivePdtListItem> {
    private String liveId;
    /**
     * Stored as given. Any value other than 1 to 3 maps to no status text, so trackEvent then
     * leaves live_status out.
     */
    private int liveStatus;
    /**
     * In bindItemView, 1 shows titles of up to two lines with no earn or button containers, and 2
     * shows a single-line title with the button container. Only these two values are handled
     * there.
     */
    private int displayMode = 1;//显示模式
    /**
     * When set, row taps hand the target URL to this listener instead of opening the route
     * directly.
     */
    private OnItemClickListener onItemClickListener;
    /**
     * Called with a count of 1 after each successful SKU selection from the add-to-cart button.
     */
    private LivePdtListDialog.AddCartSuccessNotifyListener addCartSuccessListener;

    public LiveCartPdtListAdapter(Context context, List<LivePdtListItem> data) {
        super(context, data);
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    /**
     * 1-预告，2-直播，3-回放
     */
    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setAddCartSuccessNotifyListener(LivePdtListDialog.AddCartSuccessNotifyListener listener) {
        this.addCartSuccessListener = listener;
    }

    /**
     * Adds the items to the end of mData. Null or empty input leaves the list unchanged, and no
     * change notification is sent here.
     */
    public void appendItems(List<LivePdtListItem> items) {
        if (items != null && !items.isEmpty()) {
            mData.addAll(items);
        }
    }

    /**
     * Swaps in the given list object and refreshes all rows. Null or empty input is ignored, so
     * this method cannot empty the list.
     */
    public void replaceItems(List<LivePdtListItem> items) {
        if (items != null && !items.isEmpty()) {
            this.mData = items;
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, and viewType is not read.
        return new LivePdtHolder(mLayoutInflater.inflate(R.layout.layout_dialog_live_pdt_list_item, parent, false));
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only LivePdtHolder rows are bound. Any other holder is left as it is.
        if (holder instanceof LivePdtHolder) {
            bindItemView((LivePdtHolder) holder, mData.get(position), position);
        }
    }

    /**
     * Sets every part of a row from item. Rows are reused, so most branches set the views they
     * control to visible in one case and gone in the other, and state from an earlier item does
     * not carry over. The listeners capture item, so each tap acts on the item bound at that time.
     */
    private void bindItemView(LivePdtHolder holder, LivePdtListItem item, int position) {
        //封面
        ImageLoader.with(mContext).load(item.mImg).defaultPlaceholder().productStyle().into(holder.ivImg);
        //封面浮标
        if (!TextUtils.isEmpty(item.leftTagImg)) {
            // With a left tag image, the count tag is hidden. Without one, the count tag shows
            // productNumber instead.
            ImageLoader.with(mContext).load(item.leftTagImg).into(holder.ivLeftTag);
            holder.ivLeftTag.setVisibility(View.VISIBLE);
            holder.tvImgCountTag.setVisibility(View.GONE);
        } else {
            holder.ivLeftTag.setVisibility(View.GONE);
            holder.tvImgCountTag.setVisibility(View.VISIBLE);
            holder.tvImgCountTag.setText(item.productNumber);
        }

        //标题
        if (this.displayMode == 1) {
            //标题最多显示2行
            holder.tvTitle.setSingleLine(false);
            holder.tvTitle.setMaxLines(2);
        } else {
            holder.tvTitle.setSingleLine(true);
        }
        holder.tvTitle.setText(item.mTitle);
        //价格
        if (BdLoginState.isBdLoginType()) {
            // 显示店主价
            holder.tvPrice.setPrice(item.mShopkeeperPrice);
        } else {
            // 显示商品价
            holder.tvPrice.setPrice(item.mPrice);
        }
        // The promotion layout is redrawn only after setData and notifyDataSetChanged have both
        // run.
        holder.mPromotionLayout.setData(item.iconPromotions);
        holder.mPromotionLayout.notifyDataSetChanged();
        //销量
        holder.tvSaleCount.setText(item.mSellerCount);

        //标签
        if (item.mShopkeeperIcons==null||item.mShopkeeperIcons.isEmpty()){
            holder.llTag.setVisibility(View.GONE);
        }else{
            holder.llTag.setVisibility(View.VISIBLE);
            // BdUtils draws the shopkeeper icons into llTag. With no icons, the whole tag row is
            // hidden.
            BdUtils.setIconPromotions(item.mShopkeeperIcons, holder.llTag, 0);
        }

        // 2种模式，不同交互处理
        if (displayMode == 1) {
            //不显示佣金和按钮容器
            holder.containerEarn.setVisibility(View.GONE);
            holder.containerBtns.setVisibility(View.GONE);
        } else if (displayMode == 2) {
            //按钮容器显示
            holder.containerBtns.setVisibility(View.VISIBLE);
            // itemType 0 is handled as an ordinary product. Any other value takes the branch with
            // the text button and no share or add-cart icons.
            if (item.itemType == 0) {
                //普通商品，隐藏严选按钮，加购按钮可见
                holder.tvYanxuanBtn.setVisibility(View.GONE);
                holder.ivAddCart.setVisibility(View.VISIBLE);
                // Earn and share visibility depends on the login type. If neither login check
                // matches, these two views are not changed here.
                if (BdLoginState.isBdLoginType()) {
                    //店主：佣金、分享按钮可见
                    holder.containerEarn.setVisibility(View.VISIBLE);
                    holder.ivShare.setVisibility(View.VISIBLE);
                } else if (BdLoginState.isThirdPartyType()) {
                    //其他账号：佣金、分享按钮不可见
                    holder.containerEarn.setVisibility(View.GONE);
                    holder.ivShare.setVisibility(View.GONE);
                }
            } else {
                //严选商品，分享、加购按钮不可见、按钮文案显示
                holder.tvYanxuanBtn.setVisibility(View.VISIBLE);
                holder.ivShare.setVisibility(View.GONE);
                holder.ivAddCart.setVisibility(View.GONE);
                // An empty cartButtonText keeps whatever text the button already shows.
                if (!TextUtils.isEmpty(item.cartButtonText)){
                    holder.tvYanxuanBtn.setText(item.cartButtonText);
                }
                if (BdLoginState.isBdLoginType()) {
                    //店主：佣金可见
                    holder.containerEarn.setVisibility(View.VISIBLE);
                } else if (BdLoginState.isThirdPartyType()) {
                    //其他账号：佣金不可见
                    holder.containerEarn.setVisibility(View.GONE);
                }
            }
        }
        // The earn value is set on every bind, even when its container is hidden.
        holder.tvEarnValue.setText(BdUtils.appendPrice("", item.mCms));

        //item跳转
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on a row with no target URL opens nothing, but it is still logged below.
                if (!TextUtils.isEmpty(item.mTargetUrl)) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(item.mTargetUrl);
                    } else {
                        //自己打开url
                        RouterUtils.tryOpenRoute(mContext, item.mTargetUrl);
                    }
                }
                trackEvent("购物袋_商品列表商品点击", item.mIId, item.productNumber);
            }
        });
        //严选按钮 打开目标地址
        holder.tvYanxuanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike a row tap, this button always opens the route itself and ignores
                // onItemClickListener.
                if (!TextUtils.isEmpty(item.mTargetUrl)) {
                    //自己打开url
                    RouterUtils.tryOpenRoute(mContext, item.mTargetUrl);
                }
            }
        });
        //购物车button
        holder.ivAddCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes uiMode 2 into the SKU dialog URL. The success handling in showSkuDialog
                // checks for uiMode 3 in its callback.
                showSkuDialog(item.mIId, 2, item.productNumber);
                trackEvent("购物袋_商品列表商品加购点击", item.mIId, item.productNumber);
            }
        });
        //分享ivShare
        holder.ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without share info the tap does nothing and is not logged.
                if (item.mShareNewInfo == null) {
                    return;
                }
                // The share dialog needs an Activity, which is looked up from the adapter's
                // context.
                final Activity activity = BdUtils.getActivity(mContext);
                ShareDialog2 shareDialog = new ShareDialog2(activity, item.mShareNewInfo,
                        new ShareClickListener() {
                            @Override
                            public void onPlatformClick(SharePlatform platform) {
                                ShareUtils.shareTo(activity, platform);
                            }
                        });
                shareDialog.show();
                trackEvent("购物袋_商品列表商品分享点击", item.mIId, item.productNumber);
            }
        });

        //售罄状态
        if (item.mStock <= 0) {
            holder.ivSaleOut.setVisibility(View.VISIBLE);
            holder.ivAddCart.setImageResource(R.drawable.ic_live_list_add_cart_grey);
            holder.ivShare.setImageResource(R.drawable.ic_live_list_share_grey);
            holder.ivAddCart.setClickable(false);
            holder.ivShare.setClickable(false);
        } else {
            holder.ivSaleOut.setVisibility(View.GONE);
            holder.ivAddCart.setImageResource(R.drawable.ic_live_list_add_cart);
            holder.ivShare.setImageResource(R.drawable.ic_live_list_share);
            holder.ivAddCart.setClickable(true);
            holder.ivShare.setClickable(true);
        }
    }

    /**
     * Builds the analytics map from the adapter's live fields and the current page's router name,
     * with productIndex sent as position. For example, liveStatus 2 adds the live text as
     * live_status, while 0 adds no live_status key.
     */
    private void trackEvent(String eventName, int itemId, String productIndex) {
        HashMap<String, Object> extraMap = new HashMap<>();
        extraMap.put("live_id", liveId);
        extraMap.put("item_id", itemId);
        extraMap.put("position", productIndex);
        extraMap.put("router", AnalyseManager.getInstance().getCurrentPageInfo().routerName);

        String liveStatusStr = getLiveStatusText(liveStatus);
        if (!TextUtils.isEmpty(liveStatusStr)) {
            extraMap.put("live_status", liveStatusStr);
        }
        AnalyseTracker.getInstance().logEvent(eventName, extraMap);
    }

    private void showSkuDialog(final int itemId, int uiMode, final String productIndex) {
        // The SKU URL comes from the module's builder with itemId and uiMode. The live status text
        // and liveId are then appended as extra query parameters.
        String url = ISKUModule.SkuUrlBuilder.buildSkuUrlWithUiMode(itemId, 0, 1, 1, false, uiMode, false) +
                "&live_status=" + getLiveStatusText(liveStatus) + "&live_id=" + liveId;
        // performAction can return any object. Only an ISKUModule result gets the analyser and the
        // callback; otherwise the tap has no further effect.
        Object result = MineBexActionManager.performAction(url);
        if (result != null && result instanceof ISKUModule) {
            final ISKUModule skuModule = (ISKUModule) result;
            // Supplies the event names and parameters the SKU dialog uses when it logs its own
            // add-to-cart and buy-now taps.
            skuModule.setComponentAnalyser(new ISkuDialogComponentAnalyser() {
                @Override
                public String getAddCartEventName() {
                    return "购物袋_商品SKU加购点击";
                }

                @Override
                public String getBuyNowEventName() {
                    return "购物袋_商品SKU立即购买点击";
                }

                @Override
                public HashMap<String, Object> getEventParams() {
                    HashMap<String, Object> attrs = new HashMap<>();
                    attrs.put("live_id", liveId);
                    attrs.put("live_status", getLiveStatusText(liveStatus));
                    attrs.put("item_id", itemId);
                    attrs.put("position", productIndex);
                    attrs.put("router", AnalyseManager.getInstance().getCurrentPageInfo().routerName);
                    return attrs;
                }
            });
            skuModule.setRequestCallback(new ISKUModule.RequestSkuCallback() {
                @Override
                public void onSkuSelected(int iid, int action, int uiMode) {
                    // Only uiMode 3 shows the success toast and reports the add with action type
                    // 3. The success listener below is called for every selection.
                    if (uiMode == 3) {
                        DToast.showToast(mContext, "加入购物车成功");
                        submitLiveCallback(itemId, productIndex, 3);
                    }

                    if (addCartSuccessListener != null) {
                        addCartSuccessListener.onAddCartSuccess(1);
                    }
                }

                @Override
                public void onSkuError(String skuErrorMsg) {
                    // Shows the module's error text as a toast.
                    DToast.showToast(mContext, skuErrorMsg);
                }
            });
        }
    }

    /**
     * 回调
     */
    private void submitLiveCallback(int itemId, String productIndex, int action) {
        // Builds the request from the item id, position, liveId and action type, and sends it
        // through ApiBlockChecker. No result is read here.
        CommunityLiveCallbackRequest request = new CommunityLiveCallbackRequest();
        request.setIid(itemId)
                .setProductIndex(productIndex)
                .setLiveId(liveId)
                .setType(action);
        ApiBlockChecker.sendRequest(request);
    }

    @Override
    public int getDataItemCount() {
        // A null or empty list counts as zero rows.
        return mData == null || mData.isEmpty() ? 0 : mData.size();
    }

    /**
     * The fields are package-visible so the binding class can assign them.
     */
    public class LivePdtHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_tags)
        LinearLayout llTag;
        @BindView(R.id.iv_image)
        ImageView ivImg;
        @BindView(R.id.iv_sale_out)
        ImageView ivSaleOut;
        @BindView(R.id.tv_img_count_tag)
        TextView tvImgCountTag;
        @BindView(R.id.iv_left_tag)
        ImageView ivLeftTag;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_price)
        VariableSizePriceTextView tvPrice;
        @BindView(R.id.container_earn)
        View containerEarn;
        @BindView(R.id.tv_earn)
        TextView tvEarnDesc;
        @BindView(R.id.tv_earn_value)
        TextView tvEarnValue;
        @BindView(R.id.container_btns)
        View containerBtns;
        @BindView(R.id.iv_add_cart)
        ImageView ivAddCart;
        @BindView(R.id.iv_share)
        ImageView ivShare;
        @BindView(R.id.pl_promotion)
        PromotionLayout mPromotionLayout;
        @BindView(R.id.tv_sale_count)
        TextView tvSaleCount;
        @BindView(R.id.tv_yanxuan_btn)
        TextView tvYanxuanBtn;

        public LivePdtHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields from itemView through the matching binding class.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Maps the status code to the text used in analytics and in the SKU URL. For example, 3 gives
     * the replay text, and 0 or 4 gives null.
     */
    private String getLiveStatusText(int liveStatus) {
        switch (liveStatus) {
            case 1:
                return "预告";
            case 2:
                return "直播";
            case 3:
                return "回放";
            default:
                return null;
        }
    }

    /**
     * item点击事件，返回目标地址
     */
    public interface OnItemClickListener {
        /**
         * Receives the item's mTargetUrl, and is only called when that URL is not empty.
         */
        void onItemClick(String targetUrl);
    }
}
