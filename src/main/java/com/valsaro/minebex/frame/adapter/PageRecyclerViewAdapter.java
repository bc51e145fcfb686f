package com.valsaro.minebex.frame.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;

import java.util.List;

/**
 * The adapter of a paged list: its data grows page by page through append, and it says when it
 * holds nothing, so the page can show its empty view.
 */
public abstract class PageRecyclerViewAdapter<T> extends BaseRecyclerViewAdapter<T> {

    public PageRecyclerViewAdapter(Context context, List<T> data) {
        super(context, data);
    }

    public PageRecyclerViewAdapter(Fragment fragment, List<T> data) {
        super(fragment, data);
    }

    /**
     * The number of data items, headers and footers not counted.
     */
    public int getDataCount() {
        return getDataItemCount();
    }

    /**
     * True when the list holds no data item.
     */
    public boolean isEmpty() {
        return getDataItemCount() == 0;
    }
}
