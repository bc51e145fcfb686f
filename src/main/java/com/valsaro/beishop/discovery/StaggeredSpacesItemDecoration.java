/*
 * Sets per-item margins for a staggered grid. Full-span items get none, and adapter positions 0
 * and 1 get a 12dp top. Header and footer rows of a BaseRecyclerViewAdapter get a single
 * half-spacing edge. Every other item gets half spacing above and below, with side spacing chosen
 * by its column.
 */
package com.valsaro.beishop.discovery;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.beishop.bdbase.BdUtils;

/**
 * 瀑布流列表item间距控制
 *
 */
public class StaggeredSpacesItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    private int halfSpacing;
    private int rowSpacing;

    public StaggeredSpacesItemDecoration(int spacing, int rowSpacing) {
        // Integer division, so an odd spacing of 11 gives 5.
        halfSpacing = spacing / 2;
        this.spacing = spacing;
        this.rowSpacing = rowSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int itemPosition = parent.getChildAdapterPosition(view);
        // The layout manager must be a StaggeredGridLayoutManager and the view's params its
        // LayoutParams, or these casts throw ClassCastException.
        int spanCount = ((StaggeredGridLayoutManager) parent.getLayoutManager()).getSpanCount();
        int spanIndex = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
        boolean isColumnFirst = spanIndex == 0;
        // Edge columns get the full spacing and inner sides get half. With spacing 10 and two
        // spans, the first column has left 10 and right 5, and the second has left 5 and right 10,
        // so the gap between columns equals the outer margins.
        boolean isColumnLast = (spanIndex + 1) % spanCount == 0;
        RecyclerView.Adapter adapter = parent.getAdapter();
        boolean isSet = false;
        // Full span is checked first, so a full-span item at position 0 or 1 gets no top offset.
        if (((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).isFullSpan()) {
            outRect.set(0, 0, 0, 0);
            isSet = true;
        } else if (itemPosition == 0 || itemPosition == 1) {
            outRect.top = BdUtils.dp2px(12);
            outRect.bottom = halfSpacing;
            outRect.left = isColumnFirst ? spacing : halfSpacing;
            outRect.right = isColumnLast ? spacing : halfSpacing;
            isSet = true;
        } else if (adapter instanceof BaseRecyclerViewAdapter) {
            BaseRecyclerViewAdapter baseRecyclerViewAdapter = (BaseRecyclerViewAdapter) adapter;
            if (baseRecyclerViewAdapter.isHeaderPosition(itemPosition)) {
                outRect.set(0, 0, 0, halfSpacing);
                isSet = true;
            } else if (baseRecyclerViewAdapter.isFooterPosition(itemPosition)) {
                outRect.set(0, halfSpacing, 0, 0);
                isSet = true;
            }
        }
        if (!isSet) {
            outRect.top = halfSpacing;
            outRect.bottom = halfSpacing;
            outRect.left = isColumnFirst ? spacing : halfSpacing;
            outRect.right = isColumnLast ? spacing : halfSpacing;
        }
    }
}
