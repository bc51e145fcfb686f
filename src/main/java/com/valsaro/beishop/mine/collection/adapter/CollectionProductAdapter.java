/*
 * Adapter for the favorite-products tab, holding one mixed list of objects: CollectionItem
 * products, TitleHolder.TitleItem section titles, RecommendItemInfo recommendation entries and an
 * EmptyPageInfo placeholder. The runtime class of each item sets its view type, and that type
 * chooses both the holder that is created and the cast used when binding. Callers fill the list
 * with addProducts, may append recommendations with addRecommendItems, or replace everything with
 * the placeholder through showEmptyState. The hosting RecyclerView must use a GridLayoutManager,
 * whose span lookup is replaced on attach.
 */
package com.valsaro.beishop.mine.collection.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.beishop.bdbase.model.RecommendItemInfo;
import com.valsaro.beishop.mine.collection.model.CollectionItem;
import com.valsaro.beishop.mine.collection.model.EmptyPageInfo;
import com.valsaro.beishop.mine.collection.viewholder.GuessULikeHolder;
import com.valsaro.beishop.mine.collection.viewholder.InvalidHolder;
import com.valsaro.beishop.mine.collection.viewholder.ProductEmptyHolder;
import com.valsaro.beishop.mine.collection.viewholder.ProductHolder;
import com.valsaro.beishop.mine.collection.viewholder.TitleHolder;

import java.util.ArrayList;
import java.util.List;

public class CollectionProductAdapter extends PageRecyclerViewAdapter<Object> {

    /**
     * Fallback for items of any other class and for positions outside the list; it is given an
     * InvalidHolder.
     */
    public static final int TYPE_INVALID = -1;
    public static final int TYPE_TITLE = 0;
    public static final int TYPE_PRODUCT = 1;//普通商品
    public static final int TYPE_GUESS_ULIKE = 2;//猜你喜欢

    private static final int TYPE_EMPTY = 3;//收藏空状态

    /**
     * Passed to every ProductHolder on bind; stays null until setLongClickListener is called.
     */
    private ProductHolder.OnProductItemLongClickListener longClickListener;

    /**
     * Optional custom empty-state content; showEmptyState builds a default one while this is still
     * null.
     */
    private EmptyPageInfo emptyState;

    public void setLongClickListener(ProductHolder.OnProductItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public CollectionProductAdapter(Context context) {
        super(context, new ArrayList<>());
    }

    public void setEmptyState(EmptyPageInfo emptyStateInfo) {
        emptyState = emptyStateInfo;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Each branch must agree with getDataItemViewType, because onBindItemViewHolder casts the
        // holder and the data by the same type code.
        if (viewType == TYPE_TITLE) {
            return TitleHolder.create(mContext, parent);
        } else if (viewType == TYPE_GUESS_ULIKE) {
            return GuessULikeHolder.create(mContext, parent);
        } else if (viewType == TYPE_PRODUCT) {
            return ProductHolder.create(mContext, parent);
        }
        if (viewType == TYPE_EMPTY) {
            return ProductEmptyHolder.create(mContext, parent);
        }
        return InvalidHolder.create(mContext, parent);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Positions outside the list are ignored instead of throwing from the list lookup.
        if (position < 0 || mData == null || position >= mData.size()) {
            return;
        }
        Object data = mData.get(position);
        int viewType = getItemViewType(position);
        if (viewType == TYPE_TITLE) {
            ((TitleHolder) holder).bind((TitleHolder.TitleItem) data);
        } else if (viewType == TYPE_GUESS_ULIKE) {
            ((GuessULikeHolder) holder).bind((RecommendItemInfo) data, mContext, position);
        } else if (viewType == TYPE_PRODUCT) {
            ((ProductHolder) holder).bind(mContext, (CollectionItem) data, longClickListener, position);
        }
        // A type that matches no branch, such as TYPE_INVALID, binds nothing.
        if (viewType == TYPE_EMPTY) {
            ((ProductEmptyHolder) holder).bind(mContext, (EmptyPageInfo) data);
        }

    }

    @Override
    public int getDataItemViewType(int position) {
        // The type is decided by instanceof in this order; a null item or an unknown class gives
        // TYPE_INVALID.
        if (position >= 0 && mData != null && position < mData.size()) {
            Object item = mData.get(position);
            if (item instanceof CollectionItem) return TYPE_PRODUCT;
            if (item instanceof RecommendItemInfo) return TYPE_GUESS_ULIKE;
            if (item instanceof TitleHolder.TitleItem) return TYPE_TITLE;
            if (item instanceof EmptyPageInfo) return TYPE_EMPTY;
        }
        return TYPE_INVALID;
    }

    public void clearHeader() {
        removeAllHeaderViews();
    }

    @Override
    public int getDataItemCount() {
        return super.getDataItemCount();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Assumes a GridLayoutManager: any other manager throws ClassCastException here, and a
        // missing one throws NullPointerException on the next line.
        GridLayoutManager manager = ((GridLayoutManager) recyclerView.getLayoutManager());
        // Recommendation items take one span and every other row takes two, so in a two-column
        // grid recommendations sit side by side while products, titles and the empty placeholder
        // fill a whole row.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int itemType = getItemViewType(position);
                switch (itemType) {
                    case TYPE_TITLE:
                    case TYPE_PRODUCT:
                    case TYPE_EMPTY:
                        return 2;

                    case TYPE_GUESS_ULIKE:
                        return 1;
                }
                return 2;
            }
        });
    }

    /**
     * With clear set, the existing data and header views are dropped first, so a refresh replaces
     * the list; without it, items are appended after whatever is there, recommendations included.
     * A null list adds nothing but still triggers a redraw.
     */
    public void addProducts(boolean clear, List<CollectionItem> items) {
        items = items != null ? items : new ArrayList<CollectionItem>();
        if (mData == null) {
            mData = new ArrayList<>();
        }
        if (clear) {
            clearData();
            clearHeader();
        }
        mData.addAll(items);
        notifyDataSetChanged();
    }

    private TitleHolder.TitleItem createTitleItem(String text) {
        return new TitleHolder.TitleItem(text);
    }

    /**
     * Appends a title row and then the recommendations. The title is skipped when addTitle is
     * false or the list is empty, so a heading never appears with nothing under it. Example:
     * addTitle true with 4 items adds 5 rows.
     */
    public void addRecommendItems(String title, List<RecommendItemInfo> items, boolean addTitle) {
        items = items != null ? items : new ArrayList<RecommendItemInfo>();
        if (mData == null) {
            mData = new ArrayList<>();
        }
        List<Object> list = new ArrayList<>();

        if (addTitle && items.size() > 0) {
            list.add(createTitleItem(title));
        }
        list.addAll(items);
        mData.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Replaces all data with a single EmptyPageInfo row; header views are left in place, unlike
     * addProducts with clear.
     */
    public void showEmptyState() {
        if (mData == null) {
            mData = new ArrayList<>();
        }
        clearData();
        if (emptyState == null) {
            // Default message, button text and link, built only when setEmptyState has supplied
            // nothing; once built it is kept and reused.
            emptyState = new EmptyPageInfo("暂无收藏的商品，快去看看好货", "逛逛今日特卖", "beidian://bd/mart/home");
        }
        mData.add(emptyState);
        notifyDataSetChanged();
    }

    /**
     * True when row 0 holds anything other than a product, such as the empty placeholder or a
     * recommendation title.
     */
    public boolean isFirstItemNotProduct() {
        return !(getItem(0) instanceof CollectionItem);
    }
}
