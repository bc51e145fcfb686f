/*
 * Binds the store home feed in two kinds of rows, chosen by each entry's type string: "moment"
 * rows use MomentItemHolder, which also receives the fragment, and "recommend" rows use
 * RecommendItemHolder. An unknown type or a null entry maps to view type 0 and gets an empty
 * placeholder view. Both holders receive the adapter itself, and channel and selected are plain
 * fields with getters and setters. The data list is passed to the base class as null at
 * construction.
 */
package com.valsaro.beishop.store.home.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.beishop.store.R;
import com.valsaro.beishop.store.home.holder.MomentItemHolder;
import com.valsaro.beishop.store.home.holder.RecommendItemHolder;
import com.valsaro.beishop.store.home.model.StoreHomeModelV2;

import java.util.ArrayList;

public class StoreHomeAlbumAdapter extends PageRecyclerViewAdapter<StoreHomeModelV2.MultiMomentInfo> {
    public static final int TYPE_MOMENT = 1;
    public static final int TYPE_RECOMMEND = 2;

    public static final String MOMENT_TYPE = "moment";
    public static final String RECOMMEND_TYPE = "recommend";

    private static final String TAG = "StoreHomeAlbumAdapter";

    // 图片查看
    public interface ShowPhoto {
        void onShowPhoto(ArrayList<String> pics, int position);
    }

    private String channel;
    private boolean selected;
    private Object mCurrent;

    public StoreHomeAlbumAdapter(Fragment fragment) {
        super(fragment, null);
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        Log.i(TAG, "onCreateItemViewHolder: " + viewType);
        // The types 1 and 2 come from getDataItemViewType; any other value, 0 included, gets a
        // bare View in EmptyViewHolder.
        if (viewType == TYPE_MOMENT) {
            View rootView = LayoutInflater.from(mContext).inflate(R.layout.item_store_moment_type, parent, false);
            return new MomentItemHolder(rootView, this, fragment);
        } else if (viewType == TYPE_RECOMMEND) {
            View rootView = LayoutInflater.from(mContext).inflate(R.layout.item_store_recommend_type, parent, false);
            return new RecommendItemHolder(rootView, this);
        } else {
            return new EmptyViewHolder(new View(mContext));
        }
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final StoreHomeModelV2.MultiMomentInfo multiMomentInfo = mData.get(position);
        // A null entry binds nothing, which matches the placeholder holder it got from type 0.
        if (multiMomentInfo == null) return;
        // Dispatch is by holder class; an EmptyViewHolder matches neither branch and stays blank.
        if (holder instanceof MomentItemHolder) {
            ((MomentItemHolder) holder).bind(multiMomentInfo.moment, position);
        } else if (holder instanceof RecommendItemHolder) {
            ((RecommendItemHolder) holder).bindModel(multiMomentInfo.recommend, position);
        }
    }

    @Override
    public int getDataItemViewType(int position) {
        final StoreHomeModelV2.MultiMomentInfo multiMomentInfo = mData.get(position);
        if (multiMomentInfo == null) return 0;
        // The constant is compared first, so a null type does not throw and falls through to 0.
        // For example, "moment" gives 1, and "video" or null gives 0.
        if (MOMENT_TYPE.equals(multiMomentInfo.type)) {
            return TYPE_MOMENT;
        } else if (RECOMMEND_TYPE.equals(multiMomentInfo.type)) {
            return TYPE_RECOMMEND;
        }
        return 0;
    }

    public void clearCurrent() {
        mCurrent = null;
    }

    private static final class EmptyViewHolder extends RecyclerView.ViewHolder {

        private EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
