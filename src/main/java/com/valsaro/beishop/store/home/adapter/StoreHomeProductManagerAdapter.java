/*
 * Lists the shop's products through ProductManagerHolder and adds one trailing row after a
 * non-empty list. That row's kind depends on two flags: a recommendation footer with a "see more"
 * link, a "last viewed" bar that opens the product manager, or a plain footer. Holders call back
 * through OnUpdateAdapterListener to remove an item by index, record a new sort index, or remove
 * an item by id. The adapter posts an EventBus event when the list becomes empty. The flags,
 * footer text and link are fields set by the owner, and the footer holders read them when built.
 */
package com.valsaro.beishop.store.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.bdbase.event.DialogEvent;
import com.valsaro.beishop.store.R;
import com.valsaro.beishop.store.home.util.ProductListEmptiedEvent;
import com.valsaro.beishop.store.product.ProductManagerHolder;
import com.valsaro.beishop.store.product.ProductManagerModel;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoreHomeProductManagerAdapter extends PageRecyclerViewAdapter<ProductManagerModel> implements ProductManagerHolder.OnUpdateAdapterListener {
    private static final int TYPE_TIP_BAR = 1;          //上次查看标题
    private static final int TYPE_FOOTER = 2;           //结束标志
    private static final int TYPE_RECOMMEND_FOOTER = 3; //推荐底部，带查看更多

    private String footerText;
    private String recommendLink;

    private boolean showTipBar = false;                 //是否显示“上次查看”标题
    private boolean showRecommendFooter = false;        //是否显示推荐底部

    public StoreHomeProductManagerAdapter(Context context, List<ProductManagerModel> modelList) {
        super(context, modelList);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_TIP_BAR) {
            return new TipBarHolder(LayoutInflater.from(mContext)
                    .inflate(R.layout.layout_store_home_product_item_last, parent, false));
        } else if (viewType == TYPE_FOOTER) {
            return new FooterHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_store_home_footer,
                    parent, false));
        } else if (viewType == TYPE_RECOMMEND_FOOTER) {
            return new RecommendFooterHolder(LayoutInflater.from(mContext)
                    .inflate(R.layout.layout_store_home_recommend_footer, parent, false));
        }
        // Product rows take this adapter as their listener and cast mContext to Activity, so the
        // adapter needs an Activity context.
        return new ProductManagerHolder(parent, this, true, (Activity) mContext);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ProductManagerHolder) {
            // The holder is told whether this is the last product; the trailing row does not
            // count, since it is not in mData.
            ProductManagerModel model = mData.get(position);
            ((ProductManagerHolder) holder).bindItem(model, position, position == mData.size() - 1, showRecommendFooter);
        }
    }

    @Override
    public void onItemUpdated(int index) {
        // In recommendation mode, a holder's update report leaves the list unchanged.
        if (!showRecommendFooter) {
            mData.remove(index);
            notifyDataSetChanged();
            if (mData.isEmpty()) {
                // Posted after the refresh, so receivers see the emptied list already applied.
                EventBus.getDefault().post(new DialogEvent(2, false, false));
            }
        }
    }

    @Override
    public int getDataItemViewType(int position) {
        // Only the extra row added by getDataItemCount sits at mData.size(). Its kind is chosen in
        // order: recommendation footer, then tip bar, then plain footer. With 3 products,
        // positions 0 to 2 use the base type and position 3 gets the trailing type.
        if (position == mData.size() && !mData.isEmpty()) {
            if (showRecommendFooter) {
                return TYPE_RECOMMEND_FOOTER;
            } else if (showTipBar) {
                return TYPE_TIP_BAR;
            } else {
                return TYPE_FOOTER;
            }
        }
        return super.getDataItemViewType(position);
    }

    @Override
    public int getDataItemCount() {
        // A non-empty list gets one extra row; an empty one falls back to the base count, so no
        // trailing row shows.
        if (!mData.isEmpty()) {
            return mData.size() + 1;
        }
        return super.getDataItemCount();
    }

    @Override
    public void onItemSortUpdated(int position, int adapterIndex) {
        // Stores the holder's new sort index on the model without a notify, so nothing is rebound.
        if (mData == null || mData.get(position) == null) return;
        mData.get(position).setProductSort(adapterIndex);
    }

    @Override
    public void onItemRemoved(int sid) {
        if (mData == null) return;
        int target = -1;
        // The sid argument is compared with each model's iid, and the loop does not stop at a
        // match, so with duplicate ids the last matching row is removed.
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i) != null && mData.get(i).getIid() == sid) {
                target = i;
            }
        }
        if (target < 0) return;
        mData.remove(target);
        if (mData.isEmpty()) {
            // The event carries the removed index and is posted before notifyDataSetChanged.
            EventBus.getDefault().post(new ProductListEmptiedEvent(target, true));
        }
        notifyDataSetChanged();
    }

    public class FooterHolder extends RecyclerView.ViewHolder {

        public FooterHolder(@NonNull View itemView) {
            super(itemView);
            if (!TextUtils.isEmpty(footerText)) {
                TextView footerTv = itemView.findViewById(R.id.tv_footer);
                footerTv.setText(footerText);
            }
        }
    }

    public class TipBarHolder extends RecyclerView.ViewHolder {

        public TipBarHolder(@NonNull View itemView) {
            super(itemView);
            itemView.findViewById(R.id.tv_more).setOnClickListener(this::onTipClick);
        }

        private void onTipClick(View view) {
            openProductManager();
        }
    }

    public class RecommendFooterHolder extends RecyclerView.ViewHolder {

        public RecommendFooterHolder(@NonNull View itemView) {
            super(itemView);
            itemView.findViewById(R.id.tv_more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps do nothing until a recommendation link is set.
                    if (!TextUtils.isEmpty(recommendLink)) {
                        RouterUtils.tryOpenRoute(mContext, recommendLink);
                        EventTracker.getInstance().trackClick("我的店_商品推荐_查看更多点击", null);
                    }
                }
            });
            // Exposure is tracked once per holder construction, not once per bind.
            Map<String, Object> map = new HashMap<>();
            map.put("e_name", "我的店_商品推荐_查看更多曝光");
            BdUtils.trackEvent("float_start", map);
        }
    }

    private void openProductManager() {
        EventTracker.getInstance().trackClick("我的店_商品查看更多", null);
        RouterUtils.tryOpenRoute(mContext, "minebex://bd/shop/product_manager");
    }

    public void setShowTipBar(boolean showTipBar) {
        this.showTipBar = showTipBar;
    }

    public void setShowRecommendFooter(boolean showRecommendFooter) {
        this.showRecommendFooter = showRecommendFooter;
    }

    public void setFooterText(String footerText) {
        this.footerText = footerText;
    }

    public void setRecommendLink(String recommendLink) {
        this.recommendLink = recommendLink;
    }
}
