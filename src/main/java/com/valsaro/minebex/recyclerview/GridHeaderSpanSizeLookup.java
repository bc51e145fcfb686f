/*
 * Gives header and footer positions of a BaseRecyclerViewAdapter the grid's full span count, so
 * each fills its own row, and every other position one span. The layout manager and adapter are
 * read again on every call.
 */
package com.valsaro.minebex.recyclerview;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * GridLayoutManager Span 查看器，header 和 footer 占满整行
 */

public class GridHeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    private RecyclerView recyclerView;

    public GridHeaderSpanSizeLookup(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public int getSpanSize(int position) {
        // The cast requires the view's layout manager to be a GridLayoutManager at the time of the
        // call.
        GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter instanceof BaseRecyclerViewAdapter) {
            BaseRecyclerViewAdapter baseAdapter = (BaseRecyclerViewAdapter) adapter;
            if (baseAdapter.isHeaderPosition(position)) {
                return layoutManager.getSpanCount();
            } else if (baseAdapter.isFooterPosition(position)) {
                return layoutManager.getSpanCount();
            }
        }

        return 1;
    }
}
