/*
 * Sets the spacing for a staggered grid of post cards. Full-span items get no offset. Adapter
 * headers and footers get half spacing above or below. Ordinary cards get a full gap on the outer
 * edges, half gaps between columns, and a top gap that uses topSpacing for the first three
 * positions.
 */
package com.valsaro.beishop.discovery;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;

public class PostStaggeredSpacesItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing, halfSpacing, topSpacing;


    public PostStaggeredSpacesItemDecoration(int spacing, int topSpacing) {
        // Integer division, so an odd spacing loses a pixel; for example, 9 gives 4.
        halfSpacing = spacing / 2;
        this.spacing = spacing;
        this.topSpacing = topSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {//设置item间隔，分栏的
        int position = parent.getChildAdapterPosition(view);
        int column = ((StaggeredGridLayoutManager) parent.getLayoutManager()).getSpanCount();
        int spanIndex = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
        // With 2 columns, span 0 gets left = spacing and right = half, and span 1 gets the
        // reverse, so the two halves between the columns add up to about one full gap.
        boolean isFirstItem = spanIndex == 0;
        boolean isLastItem = (spanIndex + 1) % column == 0;
        RecyclerView.Adapter adapter = parent.getAdapter();
        boolean resolved = false;
        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        // Full-span rows, such as PostTitleItemProvider's title, are drawn edge to edge with no
        // offset.
        if (layoutParams.isFullSpan()) {
            resolved = true;
            outRect.set(0, 0, 0, 0);
        } else if (adapter instanceof BaseRecyclerViewAdapter) {
            BaseRecyclerViewAdapter baseRecyclerViewAdapter = (BaseRecyclerViewAdapter) adapter;
            if (baseRecyclerViewAdapter.isFooterPosition(position)) {
                outRect.set(0, 0, 0, halfSpacing);
                resolved = true;
            } else if (baseRecyclerViewAdapter.isHeaderPosition(position)) {
                outRect.set(0, halfSpacing, 0, 0);
                resolved = true;
            }
        }
        if (!resolved) {
            // Adapter positions 0, 1 and 2 get half of topSpacing above them; every later card
            // gets halfSpacing.
            if (position == 0 || position == 1 || position == 2) {
                outRect.top = topSpacing / 2;
            } else {
                outRect.top = halfSpacing;
            }
            outRect.left = isFirstItem ? spacing : halfSpacing;
            outRect.right = isLastItem ? spacing : halfSpacing;
        }


    }

}
