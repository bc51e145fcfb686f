/*
 * Sets spacing around items of a RecyclerView and requires a StaggeredGridLayoutManager, since it
 * casts to one. Full-span rows get no spacing, and adapter positions 2 and 3 get a full top gap.
 * Header and footer rows of a BaseRecyclerViewAdapter get half a gap toward the content, and all
 * other items get half gaps above and below, with wider outer sides.
 */
package com.valsaro.beishop.discovery;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;

public class PageStaggeredSpacesItemDecoration extends RecyclerView.ItemDecoration {

    private int halfSpacing;
    private int topSpacing;
    private int sideSpacing;

    public PageStaggeredSpacesItemDecoration(int topSpacing, int sideSpacing) {
        // Half the vertical spacing is used wherever two items meet, so two adjacent items add up
        // to a full gap.
        this.halfSpacing = topSpacing / 2;
        this.topSpacing = topSpacing;
        this.sideSpacing = sideSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int spanCount = ((StaggeredGridLayoutManager) parent.getLayoutManager()).getSpanCount();
        int spanIndex = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();

        boolean leftPlumItem = spanIndex == 0;
        // Outer columns get the full side spacing and inner edges get half. With 2 spans and
        // sideSpacing 16, span 0 gets left 16 and right 8, and span 1 gets left 8 and right 16;
        // with 1 span both sides are 16.
        boolean rightPlumItem = (spanIndex + 1) % spanCount == 0;

        boolean outSet = false;
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).isFullSpan()) {
            outRect.set(0, 0, 0, 0);
            outSet = true;
        } else if ((position == 2 || position == 3) && spanCount == 2) {
            outRect.top = topSpacing;
            outRect.bottom = halfSpacing;
            outRect.left = leftPlumItem ? sideSpacing : sideSpacing / 2;
            outRect.right = rightPlumItem ? sideSpacing : sideSpacing / 2;
            outSet = true;
        } else if (position == 2 && spanCount == 1) {
            outRect.top = topSpacing;
            outRect.bottom = halfSpacing;
            outRect.left = leftPlumItem ? sideSpacing : sideSpacing / 2;
            outRect.right = rightPlumItem ? sideSpacing : sideSpacing / 2;
            outSet = true;
        } else if (adapter instanceof BaseRecyclerViewAdapter) {
            BaseRecyclerViewAdapter recyclerViewAdapter = (BaseRecyclerViewAdapter) adapter;
            if (recyclerViewAdapter.isHeaderPosition(position)) {
                outRect.set(0, 0, 0, halfSpacing);
                outSet = true;
            } else if (recyclerViewAdapter.isFooterPosition(position)) {
                outRect.set(0, halfSpacing, 0, 0);
                outSet = true;
            }
        }

        if (!outSet) {
            outRect.bottom = outRect.top = halfSpacing;
            outRect.left = leftPlumItem ? sideSpacing : sideSpacing / 2;
            outRect.right = rightPlumItem ? sideSpacing : sideSpacing / 2;
        }
    }
}
