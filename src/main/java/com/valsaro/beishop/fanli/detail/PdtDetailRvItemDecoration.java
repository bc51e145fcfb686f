/*
 * Adds spacing around the cells of a RecyclerView that uses a grid or staggered grid layout
 * manager. getItemOffsets reads the span count and span index through the two helpers, and picks a
 * left-edge or right-edge margin pattern with no top gap and a fixed bottom gap.
 */
package com.valsaro.beishop.fanli.detail;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.valsaro.beishop.bdbase.BdUtils;

public class PdtDetailRvItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Sizes are in dp and go through BdUtils.dp2px each time an offset is set.
     */
    private static final int outerSpacing = 6;
    private static final int innerSpacing = 3;


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        final int spanCount = getSpanCount(parent);
        // A result of -1 means the layout manager is neither grid type, and such items keep the
        // offsets set by super.
        if (spanCount < 0) {
            return;
        }
        final int itemAdapterPosition = parent.getChildAdapterPosition(view);
        // A view with no adapter position, such as one being removed, keeps the offsets set by
        // super.
        if (itemAdapterPosition < 0) {
            return;
        }
        parent.getAdapter().getItemViewType(itemAdapterPosition);

        final int itemLayoutPosition = parent.getChildLayoutPosition(view);
        int spanIndex = getSpanIndex(parent, itemLayoutPosition, spanCount);
        // the first column gets the wide margin on the left, all others on the right
        if (spanIndex == 0) {
            outRect.left = BdUtils.dp2px(outerSpacing);
            outRect.top = 0;
            outRect.right = BdUtils.dp2px(innerSpacing);
            outRect.bottom = BdUtils.dp2px(outerSpacing);
        } else {
            outRect.left = BdUtils.dp2px(innerSpacing);
            outRect.top = 0;
            outRect.right = BdUtils.dp2px(outerSpacing);
            outRect.bottom = BdUtils.dp2px(outerSpacing);
        }

    }

    /**
     * Returns -1 when the layout manager is neither a GridLayoutManager nor a
     * StaggeredGridLayoutManager, including when there is none.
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
     * Only GridLayoutManager reports an index here, so under a StaggeredGridLayoutManager every
     * item gets -1 and takes the else branch in getItemOffsets.
     */
    private int getSpanIndex(RecyclerView parent, int itemLayoutPosition, int spanCount) {
        int spanIndex = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanIndex = ((GridLayoutManager) layoutManager).getSpanSizeLookup().getSpanIndex(itemLayoutPosition, spanCount);
        }
        return spanIndex;
    }
}
