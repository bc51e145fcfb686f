/*
 * Adds spacing around product cells in the recommendation grid and leaves titles and other types
 * flush. Left-column cells get 6dp on the outside and 3dp toward the middle, and right-column
 * cells get the mirror of that. Each product cell gets 6dp below and none above.
 */
package com.valsaro.minebex.message.messagecenter.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.valsaro.beishop.bdbase.BdUtils;

public class MessageRvItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Two adjacent cells each add 3dp, so the gap between columns equals the 6dp edge margin.
     */
    private final static int EDGE_SPACING_DP = 6;
    private final static int CENTER_SPACING_DP = 3;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int spanCount = getSpanCount(parent);
        // Layout managers other than grid or staggered grid give -1 and get no offsets.
        if(spanCount<0){
            return;
        }

        int childAdapterPosition = parent.getChildAdapterPosition(view);
        // A negative value means the view has no adapter position, and it gets no offsets.
        if(childAdapterPosition < 0){
            return;
        }
        if (parent.getAdapter().getItemViewType(childAdapterPosition) == MessageCenterRecommendAdapter.TYPE_ITEM) {
            // Span index 0 is the left column; any other index, including -1 from a non-grid
            // manager, takes the right-column branch.
            if (getSpanIndex(parent, parent.getChildLayoutPosition(view), spanCount) == 0) {
                outRect.left = BdUtils.dp2px(EDGE_SPACING_DP);
                outRect.top = 0;
                outRect.right = BdUtils.dp2px(CENTER_SPACING_DP);
                outRect.bottom = BdUtils.dp2px(EDGE_SPACING_DP);
            } else {
                outRect.left = BdUtils.dp2px(CENTER_SPACING_DP);
                outRect.top = 0;
                outRect.right = BdUtils.dp2px(EDGE_SPACING_DP);
                outRect.bottom = BdUtils.dp2px(EDGE_SPACING_DP);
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

    private int getSpanIndex(RecyclerView recyclerView, int pos, int spanCount) {
        int spanIndex = -1;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // Asks the adapter's span size lookup, so one-span products and two-span titles are
            // counted as MessageCenterRecommendAdapter sets them.
            spanIndex = ((GridLayoutManager) layoutManager).getSpanSizeLookup().getSpanIndex(pos, spanCount);
        }
        return spanIndex;
    }
}
