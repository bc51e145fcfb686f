/*
 * Supplies per-item offsets for a grid-style RecyclerView list. Items of view type 2 get side gaps
 * that depend on their column plus a row gap, and every other item gets only a top gap. The three
 * distances are set through the nested builder and copied once by the private constructor, so they
 * cannot change after build(). getItemOffsets asks getSpanCount and getSpanIndex for the layout
 * manager's column data. It leaves the offsets untouched when the list is not a grid or the view
 * has no adapter position.
 */
package com.valsaro.beishop.mine.collection.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * 收藏商品项
 */
public class CollectionProductItemDecoration extends RecyclerView.ItemDecoration {

    private int topOffset = 0;//顶部间隔
    private int spacing = 0;//间隔
    private int rowSpacing = 0;//行距

    /**
     * Collects the three distances, each starting at 0, through chained setters; build() can be
     * called more than once, and each call returns a separate decoration holding the values set so
     * far.
     */
    public static class ItemDecorationBuilder {
        private int topOffset = 0;//顶部间隔
        private int spacing = 0;//间隔
        private int rowSpacing = 0;//行距

        public ItemDecorationBuilder setTopOffset(int topOffset) {
            this.topOffset = topOffset;
            return this;
        }

        public ItemDecorationBuilder setSpacing(int spacing) {
            this.spacing = spacing;
            return this;
        }

        public ItemDecorationBuilder setRowSpacing(int rowSpacing) {
            this.rowSpacing = rowSpacing;
            return this;
        }

        public CollectionProductItemDecoration build() {
            return new CollectionProductItemDecoration(this);
        }
    }

    private CollectionProductItemDecoration(ItemDecorationBuilder builder) {
        this.topOffset = builder.topOffset;
        this.spacing = builder.spacing;
        this.rowSpacing = builder.rowSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A result of -1 means the layout manager is neither a GridLayoutManager nor a
        // StaggeredGridLayoutManager, so no offsets are applied at all, not even the top gap.
        int spanCount = getSpanCount(parent);
        if (spanCount < 0) {
            return;
        }
        // A view that is being removed or is not yet bound reports RecyclerView.NO_POSITION (-1);
        // returning here keeps outRect at zero.
        int itemPosition = parent.getChildAdapterPosition(view);
        if (itemPosition < 0) {
            return;
        }
        int viewType = parent.getAdapter().getItemViewType(itemPosition);
        //猜你喜欢商品项按列分配左右间隔
        if (viewType == 2) {
            // The span lookup uses the layout position, not the adapter position that chose the
            // view type. With two columns, the left item (index 0) gets spacing on its right and
            // the right item gets spacing on its left, so neighbours sit 2 × spacing apart with
            // nothing at the outer edges.
            int spanIndex = getSpanIndex(parent, parent.getChildLayoutPosition(view), spanCount);
            if (spanIndex == 0) {
                outRect.left = 0;
                outRect.top = rowSpacing;
                outRect.right = spacing;
                outRect.bottom = 0;
            } else {
                outRect.left = spacing;
                outRect.top = rowSpacing;
                outRect.right = 0;
                outRect.bottom = 0;
            }
        } else {
            //普通商品项
            outRect.top = topOffset;
        }
    }

    /**
     * Returns the column count of a GridLayoutManager or StaggeredGridLayoutManager, or -1 for any
     * other or absent layout manager.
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
     * Only a GridLayoutManager's span size lookup is consulted; for any other manager the result
     * stays -1.
     */
    private int getSpanIndex(RecyclerView parent, int pos, int spanCount) {
        int spanIndex = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanIndex = ((GridLayoutManager) layoutManager).getSpanSizeLookup().getSpanIndex(pos, spanCount);
        }
        return spanIndex;
    }

}
