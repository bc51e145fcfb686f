/*
 * Feeds a paged RecyclerView of HomeProductModel items for a brand page. For each item it picks an
 * empty placeholder, a poster row or a normal row, and for rows it picks a seller or buyer layout
 * by BdLoginState.isBdLoginType(). Row holders receive the adapter itself and call back into
 * trackClick for analytics, getShareListener for sharing and getData for neighbouring items. An
 * item flagged isEmptyViewType shows an EmptyView whose tap hands off to the reload listener. The
 * login check is made both when holders are created and when they are bound, and a row is filled
 * only when the two agree.
 */
package com.valsaro.beishop.home.brand;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.beishop.bdbase.BdLoginState;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.home.listener.OnListShareButtonClickListener;
import com.valsaro.beishop.home.home.model.HomeProductModel;

import java.util.HashMap;
import java.util.Map;

public class BrandListAdapter extends PageRecyclerViewAdapter<HomeProductModel> {

    /**
     * View types returned by getDataItemViewType. The poster and normal values equal the style
     * values carried in mStyleType, so a set style can be returned unchanged as a view type.
     */
    public static final int VIEW_TYPE_EMPTY = -1;
    public static final int VIEW_TYPE_POSTER = 1;
    public static final int VIEW_TYPE_NORMAL = 2;

    /**
     * STYLE_UNSET is mapped to the poster view type, so an item with no style renders as a poster.
     */
    public static final int STYLE_UNSET = 0;
    public static final int STYLE_POSTER = 1;

    /**
     * Stays 0 until setSourceType is called, and is sent with every tracked click.
     */
    private int sourceType;

    private OnReloadDataListener reloadListener;
    private OnListShareButtonClickListener shareListener;

    public interface OnReloadDataListener {
        void onReload();
    }

    public void setReloadListener(OnReloadDataListener listener) {
        this.reloadListener = listener;
    }

    public OnReloadDataListener getReloadListener() {
        return reloadListener;
    }

    public OnListShareButtonClickListener getShareListener() {
        return shareListener;
    }

    /**
     * Where the list is shown; clicks report it as source_type.
     */
    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * The share listener is taken from the context only if the context implements
     * OnListShareButtonClickListener. Otherwise it stays null and seller rows ignore share taps.
     */
    public BrandListAdapter(Context context) {
        super(context, null);
        if (context instanceof OnListShareButtonClickListener) {
            shareListener = (OnListShareButtonClickListener) context;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than EMPTY and NORMAL falls through to a poster holder.
        if (viewType == VIEW_TYPE_EMPTY) {
            return new EmptyViewHolder(mLayoutInflater.inflate(R.layout.home_list_empty_item, parent, false));
        } else if (viewType == VIEW_TYPE_NORMAL) {
            return createNormalViewHolder(parent);
        }
        return createPosterViewHolder(parent);
    }

    private RecyclerView.ViewHolder createNormalViewHolder(ViewGroup parent) {
        // The layout and holder class depend on the login type at creation time. The bind methods
        // check the holder class again before binding.
        if (BdLoginState.isBdLoginType()) {
            return new BrandNormalSellerViewHolder(mLayoutInflater.inflate(R.layout.home_list_item_normal, parent, false), this);
        }
        return new BrandNormalBuyerViewHolder(mLayoutInflater.inflate(R.layout.home_list_item_normal_buyer, parent, false), this);
    }

    private RecyclerView.ViewHolder createPosterViewHolder(ViewGroup parent) {
        if (BdLoginState.isBdLoginType()) {
            return new BrandPosterSellerViewHolder(mLayoutInflater.inflate(R.layout.home_list_item_poster, parent, false), this);
        }
        return new BrandPosterBuyerViewHolder(mLayoutInflater.inflate(R.layout.home_list_item_poster_buyer, parent, false), this);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getDataItemViewType(position);
        if (type == VIEW_TYPE_EMPTY) {
            showEmptyView((EmptyViewHolder) holder);
        } else if (type == VIEW_TYPE_POSTER) {
            bindPosterViewHolder(holder, position);
        } else if (type == VIEW_TYPE_NORMAL) {
            bindNormalViewHolder(holder, position);
        }
    }

    @Override
    public int getDataItemViewType(int position) {
        HomeProductModel homeProductModel = getItem(position);
        // An item flagged isEmptyViewType overrides its style. Otherwise style 0 becomes
        // VIEW_TYPE_POSTER and any other style is returned as is; for example, style 2 gives
        // VIEW_TYPE_NORMAL.
        if (homeProductModel != null && homeProductModel.isEmptyViewType) {
            return VIEW_TYPE_EMPTY;
        } else {
            return getItem(position).mStyleType == STYLE_UNSET ? VIEW_TYPE_POSTER : getItem(position).mStyleType;
        }
    }

    private void bindNormalViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (BdLoginState.isBdLoginType()) {
            // The instanceof check skips binding when the holder was created for the other login
            // type.
            if (holder instanceof BrandNormalSellerViewHolder)
                ((BrandNormalSellerViewHolder) holder).bind(position, getItem(position));
        } else {
            if (holder instanceof BrandNormalBuyerViewHolder)
                ((BrandNormalBuyerViewHolder) holder).bind(position, getItem(position));
        }
    }

    private void bindPosterViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (BdLoginState.isBdLoginType()) {
            if (holder instanceof BrandPosterSellerViewHolder)
                ((BrandPosterSellerViewHolder) holder).bind(position, getItem(position));
        } else {
            if (holder instanceof BrandPosterBuyerViewHolder)
                ((BrandPosterBuyerViewHolder) holder).bind(position, getItem(position));
        }
    }

    private static class EmptyViewHolder extends RecyclerView.ViewHolder {

        EmptyView emptyView;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            emptyView = itemView.findViewById(R.id.empty_view);
        }
    }

    private void showEmptyView(final EmptyViewHolder holder) {
        // A tap switches the view to its fetching state before asking the listener to reload. With
        // no listener set, the tap does nothing and the empty message stays.
        holder.emptyView.resetAsEmpty("暂无该品牌商品", -1, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (reloadListener != null) {
                    holder.emptyView.resetAsFetching();
                    reloadListener.onReload();
                }
            }
        });
    }

    /**
     * Same as the four-argument form with position -1, which leaves position out of the event.
     */
    public void trackClick(String router, String event, int iid) {
        trackClick(router, event, iid, -1);
    }

    public void trackClick(String router, String event, int iid, int position) {
        // Each event carries router, iid and source_type. Position is added only when it is not
        // -1, so callers pass -1 when the row index is unknown.
        Map<String, Object> args = new HashMap<>();
        args.put("router", router);
        args.put("iid", iid);
        args.put("source_type", sourceType);
        if (position != -1) {
            args.put("position", position);
        }
        EventTracker.getInstance().trackEvent(event, args);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
