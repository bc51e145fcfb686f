/*
 * Gives items of view type 11 column-aware spacing inside a grid `RecyclerView` and leaves every
 * other item with the default offsets. An item in span index 0 gets 6dp on the left and 3dp on the
 * right. Any other span index flips this to 3dp left and 6dp right. All type-11 items get 6dp at
 * the bottom and none at the top.
 */
package com.valsaro.beishop.home.detail;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.valsaro.beishop.bdbase.BdUtils;

public class PdtDetailRvItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * In dp; converted to pixels with `BdUtils.dp2px` each time offsets are computed.
     */
    private static final int SMALL_SPACING_DP = 3;
    private static final int LARGE_SPACING_DP = 6;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int spanCount = getSpanCount(parent);
        // Without a grid or staggered-grid layout manager the span count stays -1 and no offsets
        // are set.
        if (spanCount < 0) return;
        int childPosition = parent.getChildAdapterPosition(view);
        // A negative adapter position means the view has no adapter position at the moment, so it
        // is skipped.
        if (childPosition < 0) return;

        if(parent.getAdapter().getItemViewType(childPosition) == 11) {
            // The span index comes from the layout position. With two columns, a type-11 item in
            // column 1 gets 3dp left and 6dp right, so two neighbours leave 3+3 = 6dp between
            // them, the same as the 6dp outer edges.
            int spanIndex = getSpanIndex(parent, parent.getChildLayoutPosition(view), spanCount);
            if(spanIndex == 0) {
                outRect.left = BdUtils.dp2px(LARGE_SPACING_DP);
                outRect.top = 0;
                outRect.right = BdUtils.dp2px(SMALL_SPACING_DP);
                outRect.bottom = BdUtils.dp2px(LARGE_SPACING_DP);
            } else {
                outRect.left = BdUtils.dp2px(SMALL_SPACING_DP);
                outRect.top = 0;
                outRect.right = BdUtils.dp2px(LARGE_SPACING_DP);
                outRect.bottom = BdUtils.dp2px(LARGE_SPACING_DP);
            }
        }
    }

    /**
     * Returns -1 for any layout manager that is neither a `GridLayoutManager` nor a
     * `StaggeredGridLayoutManager`.
     */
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

    /**
     * Only a `GridLayoutManager`'s `SpanSizeLookup` is consulted. Under a staggered grid this
     * returns -1, so every type-11 item takes the non-first-column branch.
     */
    private int getSpanIndex(RecyclerView parent, int pos, int spanCount) {
        int spanIndex = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

        /**grid layout manager*/
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager.SpanSizeLookup lookup = ((GridLayoutManager) layoutManager).getSpanSizeLookup();
            spanIndex = lookup.getSpanIndex(pos, spanCount);
        }
        return spanIndex;
    }
}
