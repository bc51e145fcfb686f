/*
 * Feeds the search result list. Each SearchResultItem becomes either a new-product row or a normal
 * row, and the normal row's holder class depends on the login state and the fragment's list style.
 * Binding is handed to holders that extend BaseSearchResultViewHolder. The adapter also works out
 * grid slots for normal items, names rows for analytics and appends further pages of results. The
 * fragment passed to the constructor supplies the list style, and the share callback when it
 * implements that listener.
 */
package com.valsaro.beishop.home.search.adapter;

import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.beishop.bdbase.BdLoginState;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.home.listener.OnListShareButtonClickListener;
import com.valsaro.beishop.home.search.adapter.viewholder.BaseSearchResultViewHolder;
import com.valsaro.beishop.home.search.adapter.viewholder.SearchResultBuyerViewHolder;
import com.valsaro.beishop.home.search.adapter.viewholder.SearchResultDoubleBuyerViewHolder;
import com.valsaro.beishop.home.search.adapter.viewholder.SearchResultDoubleSellerViewHolder;
import com.valsaro.beishop.home.search.adapter.viewholder.SearchResultNewProductViewHolder;
import com.valsaro.beishop.home.search.adapter.viewholder.SearchResultSellerViewHolder;
import com.valsaro.beishop.home.search.fragment.SearchResultFragment;
import com.valsaro.beishop.home.search.model.SearchResultItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索结果适配器
 */
public class SearchResultAdapter extends PageRecyclerViewAdapter<SearchResultItem> {

    /**
     * Passed to every normal-row holder when it is created; new-product holders do not receive it.
     */
    private boolean highlightEnabled;
    /**
     * While true, getAnalyseName returns null for every row.
     */
    private boolean analyseDisabled;

    public void setAnalyseDisabled(boolean analyseDisabled) {
        this.analyseDisabled = analyseDisabled;
    }

    public OnListShareButtonClickListener getShareListener() {
        return shareListener;
    }

    private OnListShareButtonClickListener shareListener;

    /**
     * Items with channnelType 1 map to TYPE_NEW_PRODUCT; every other value maps to TYPE_NORMAL.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_NEW_PRODUCT = 1;

    private Fragment fragment;
    /**
     * Only the two-per-row holders get this, and only its value at creation time, so setKeyword
     * does not reach holders that already exist.
     */
    private String keyword;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only adds a debug log; creating the holder is left to the base class.
        Log.d("RecyclerAdapter", "onCreateViewHolder");
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Log.d("RecyclerAdapter", "onBindViewHolder");
        super.onBindViewHolder(holder, position);
    }

    /**
     * The share listener is set only when the fragment implements it, and stays null otherwise.
     */
    public SearchResultAdapter(Fragment fragment, List<SearchResultItem> list, boolean highlightEnabled) {
        super(fragment.getActivity(), list);
        this.fragment = fragment;
        this.highlightEnabled = highlightEnabled;
        if(fragment instanceof OnListShareButtonClickListener) {
            shareListener = (OnListShareButtonClickListener) fragment;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int type) {
        RecyclerView.ViewHolder viewHolder;
        // Is null when the fragment is any other type, and holders receive it as it is.
        SearchResultFragment searchFragment = fragment instanceof SearchResultFragment ? (SearchResultFragment) fragment : null;
        if (type == TYPE_NEW_PRODUCT) {
            View view = LayoutInflater.from(AppGlobals.getApplication()).inflate(R.layout.bd_search_new_product_holder_layout, viewGroup, false);
            viewHolder = new SearchResultNewProductViewHolder(view, searchFragment);
        } else {
            String listStyle;
            // Outside a SearchResultFragment the one-per-row style is assumed. Any style other
            // than "per_line_one" picks the two-per-row layouts.
            if (fragment instanceof SearchResultFragment) {
                listStyle =((SearchResultFragment) fragment).mCurListStyle;
            } else {
                listStyle = "per_line_one";
            }
            // Seller layouts are used while isBdOrLoggedOut holds and buyer layouts otherwise.
            // Only the seller holders are given this adapter.
            if(BdLoginState.isBdOrLoggedOut()) {
                if(TextUtils.equals(listStyle, "per_line_one")) {
                    View view = LayoutInflater.from(AppGlobals.getApplication()).inflate(R.layout.home_search_result_list_item_normal, viewGroup, false);
                    viewHolder = new SearchResultSellerViewHolder(view, searchFragment, this, highlightEnabled);
                } else {
                    View view = LayoutInflater.from(AppGlobals.getApplication()).inflate(R.layout.search_list_item_double_seller, viewGroup, false);
                    viewHolder = new SearchResultDoubleSellerViewHolder(view, searchFragment, this, highlightEnabled, keyword);
                }
            } else {
                if(TextUtils.equals(listStyle, "per_line_one")) {
                    View view = LayoutInflater.from(AppGlobals.getApplication()).inflate(R.layout.home_search_result_list_item_normal_buyer, viewGroup, false);
                    viewHolder = new SearchResultBuyerViewHolder(view, searchFragment, highlightEnabled);
                } else {
                    View view = LayoutInflater.from(AppGlobals.getApplication()).inflate(R.layout.search_list_item_double_buyer, viewGroup, false);
                    viewHolder = new SearchResultDoubleBuyerViewHolder(view, searchFragment, highlightEnabled, keyword);
                }
            }
        }
        return viewHolder;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Rows whose holder is not a BaseSearchResultViewHolder are left unbound.
        if (viewHolder instanceof BaseSearchResultViewHolder) {
            ((BaseSearchResultViewHolder) viewHolder).bind(position, mData.get(position));
        }
    }

    /**
     * Returns -1 for an out-of-range position or for a new-product item. Otherwise it counts the
     * new-product items before position. For the types [normal, new, normal, normal], position 3
     * has one new item before it and gets slot 1, while position 2 also has one and gets slot 0.
     */
    public int getNewProductSlot(int position) {
        int slot = -1;
        if(position >= 0 && position < mData.size() && mData != null && !mData.isEmpty()) {
            SearchResultItem itemData = mData.get(position);
            if (itemData.channnelType != 1) {
                slot = 0;
                int newProductCount = 0;
                for (int i = 0; i < position; i++) {
                    if (mData.get(i).channnelType == 1) {
                        newProductCount++;
                    }
                }
                // Count and position share a parity exactly when position minus count is even.
                // That difference is the item's index among the normal items, so even indexes get
                // slot 1 and odd ones stay 0.
                if ((newProductCount % 2 == 0 && position % 2 == 0) || (newProductCount % 2 != 0 && position % 2 != 0)) {
                    slot = 1;
                }
            }
        }
        return slot;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an id identifies a place in the list rather than a particular
        // result.
        return position;
    }

    @Override
    public int getDataItemViewType(int position) {
        return mData.get(position).channnelType == 1 ? TYPE_NEW_PRODUCT : TYPE_NORMAL;
    }

    @Override
    public int getDataItemCount() {
        // A missing list counts as empty.
        return mData == null ? 0 : mData.size();
    }

    /**
     * The name a row is tracked under: its item's iid.
     */
    public String getAnalyseName(int position, int itemType) {
        // Checked before any item lookup. A null name is also returned when getItem finds no item,
        // and itemType has no effect on the result.
        if (analyseDisabled) {
            return null;
        }
        SearchResultItem item = getItem(position);
        return item == null ? null : String.valueOf(item.mIId);
    }

    public void trackItemClick(String iid, int position) {
        // The row index is sent under "id" and "position" is always 0; the iid identifies the
        // item.
        Map extras = new HashMap<>();
        extras.put("id", position);
        extras.put("position", 0);
        EventTracker.getInstance().trackClick(null, iid, extras);
    }

    /**
     * Null or empty pages are ignored. Non-empty pages are appended without any change
     * notification here, so the list updates only after the caller notifies.
     */
    public void addItems(List<SearchResultItem> data) {
        if (data != null && !data.isEmpty()) {
            mData.addAll(data);
        }
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
