/*
 * Reserves and paints column, top and bottom gaps for grid lists. Both entry points get the column
 * count from getSpanCount and do nothing for any other layout manager. getItemOffsets works from
 * the item's adapter position, while drawDividers walks the attached children and fills rectangles
 * matching those offsets. Items of view type adapterViewType in a PageRecyclerViewAdapter are
 * excluded from both.
 */
package com.valsaro.minebex.marshowlibs.recyclerview.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;

public class GridDecorationHelper implements ItemDecorationHelper {

    private Paint paint;
    private int left;
    private int top;
    private int bottom;
    /**
     * Checked against each adapter item's view type; matching items in a PageRecyclerViewAdapter
     * get no offsets or strips.
     */
    private int adapterViewType = 0x80000001;
    private boolean reverse;
    private boolean includeTop;
    private boolean includeBottom;

    /**
     * A zero color leaves paint null, so gaps are reserved but not painted. A zero left, top or
     * bottom means size is used instead: size 8 with setTop(4) gives left 8, top 4 and bottom 8.
     */
    public GridDecorationHelper(DividerItemDecoration.GridBuilder builder) {
        if (builder.color != 0) {
            paint = new Paint();
            paint.setColor(AppGlobals.getApplication().getResources().getColor(builder.color));
        }
        includeTop = builder.includeTop;
        reverse = builder.reverse;
        includeBottom = builder.includeBottom;
        left = builder.left == 0 ? builder.size : builder.left;
        top = builder.top == 0 ? builder.size : builder.top;
        bottom = builder.bottom == 0 ? builder.size : builder.bottom;
    }

    @Override
    public void drawDividers(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if(paint == null){
            return;
        }
        int spanCount = getSpanCount(parent);
        if (spanCount < 0) {
            return;
        }

        int totalCount = parent.getChildCount();
        final int end = parent.getAdapter().getItemCount() - 1;
        // Column here comes from the child index i; row and view type come from the adapter position.
        for(int i = 0; i < totalCount; i++){
            int position = parent.getChildAdapterPosition(parent.getChildAt(i));
            if (position < 0) {
                continue;
            }
            if (parent.getAdapter().getItemViewType(position) == adapterViewType &&
                    parent.getAdapter() instanceof PageRecyclerViewAdapter) {
                // This is return, not continue, so children after this one in the loop get no
                // strips.
                return;
            }

            View child = parent.getChildAt(i);

            final float top = child.getTop();
            final float bottom = child.getBottom();
            final float right = child.getRight();
            final float left = child.getLeft();

            int leftGap;
            int rightGap;
            if (reverse) {
                // Uses the same split as getItemOffsets, so each strip fills the gap reserved on
                // that side.
                leftGap = this.left - this.left * (i % spanCount) / spanCount;
                rightGap = this.left * (i % spanCount + 1) / spanCount;
            } else {
                leftGap = this.left * (i % spanCount) / spanCount;
                rightGap = this.left - this.left * (i % spanCount + 1) / spanCount;
            }

            /* 画左边的 */
            c.drawRect(left - leftGap, top, left, bottom, paint);
            /* 画右边的 */
            c.drawRect(right, top, right + rightGap, bottom, paint);

            // The top and bottom strips span the side gaps, which fills the corners.
            float leftCopy = left - leftGap;
            float rightCopy = right + rightGap;
            // 只有第一行不绘制顶部间隔
            if (position > spanCount - 1 || includeTop) {
                /* 画上边的 */
                c.drawRect(leftCopy, top - this.top, rightCopy, top, paint);
            }
            // 只有最后一行才画最底部分割线
            if (position + spanCount > end && includeBottom) {
                /* 画下边的 */
                c.drawRect(leftCopy, bottom, rightCopy, bottom + this.bottom, paint);
            }
        }

    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spanCount = getSpanCount(parent);
        if (spanCount < 0) {
            return;
        }

        int position = parent.getChildAdapterPosition(view);
        if (position < 0) {
            return;
        }
        int end = parent.getAdapter().getItemCount() - 1;

        int column = position % spanCount;

        if (parent.getAdapter().getItemViewType(position) == adapterViewType &&
                parent.getAdapter() instanceof PageRecyclerViewAdapter) {
            return;

        }

        // Splits left so every item gives up the same total width. With left 12 and spanCount 3,
        // the normal branch gives (left, right) of (0,8), (4,4) and (8,0), so the inner gaps are
        // 8+4=12 and the outer edges are 0. The reverse branch gives (12,4), (8,8) and (4,12),
        // which adds 12 on both outer edges.
        if (reverse) {
            outRect.left = left - (left * column / spanCount);
            outRect.right = left * (column + 1) / spanCount;
        } else {
            outRect.left = left * column / spanCount;
            outRect.right = left - (left * (column + 1) / spanCount);
        }

        // 只有第一行不绘制顶部间隔
        if (position > spanCount - 1 || includeTop) {
            // Positions 0 to spanCount-1 form the first row and keep a top of 0 unless includeTop
            // is set.
            outRect.top = top;
        }

        // 只有最后一行才画最底部分割线
        if (position + spanCount > end && includeBottom) {
            // The test selects the last spanCount positions: with 10 items and spanCount 3, end is
            // 9 and positions 7, 8 and 9 qualify.
            outRect.bottom = bottom;
        }

    }

    /**
     * Any other layout manager gives -1, which both callers treat as "do nothing".
     */
    private int getSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            return ((GridLayoutManager) manager).getSpanCount();
        } else if (manager instanceof StaggeredGridLayoutManager) {
            return ((StaggeredGridLayoutManager) manager).getSpanCount();
        }
        return -1;
    }

}
