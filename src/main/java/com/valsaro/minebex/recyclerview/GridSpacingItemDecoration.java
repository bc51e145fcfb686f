/*
 * Computes per-item offsets for a grid so that columns and rows are separated by one spacing
 * value, with each column gap split between the two neighbouring cells. With the reverse flag the
 * outer left and right edges, the top of the first row and the bottom of every item also get the
 * full spacing. Without it, the outer edges get none.
 */
package com.valsaro.minebex.recyclerview;

import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * 网格布局时分隔线处理
 */

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    private boolean reverse;

    public GridSpacingItemDecoration(int spacing, boolean reverse) {
        this.spacing = spacing;
        this.reverse = reverse;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {

        int spanCount = getSpanCount(parent);
        // -1 means the layout manager is neither grid type, so no offset is applied.
        if (spanCount < 0) {
            return;
        }
        int position = parent.getChildAdapterPosition(view); // item position
        // The column comes from the adapter position; for example, position 5 with 3 spans gives
        // column 2.
        int column = position % spanCount; // item column

        int spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, this.spacing,
                view.getResources().getDisplayMetrics());

        if (reverse) {
            // With spacing 30 and 3 spans, the columns get left/right 30/10, 20/20 and 10/30, so
            // each inner gap is 10+20=30 and the outer edges keep 30.
            outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
            outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)
            if (position < spanCount) { // top edge
                outRect.top = spacing;
            }
            outRect.bottom = spacing; // item bottom
        } else {
            // The same case here gives 0/20, 10/10 and 20/0, so the inner gaps still total 30 and
            // the outer edges get 0.
            outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
            outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
            if (position >= spanCount) {
                outRect.top = spacing; // item top
            }
        }
    }

    protected int getSpanCount(RecyclerView parent) {
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }

        return spanCount;
    }
}
