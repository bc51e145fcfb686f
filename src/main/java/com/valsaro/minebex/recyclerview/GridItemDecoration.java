package com.valsaro.minebex.recyclerview;

import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * 自动作出一定的偏移，从而实现等间距，兼容单列、多列、header、footer。
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Spacing values are in dp. They are converted to pixels on every getItemOffsets call.
     */
    private int rowSpacing;
    private int columnSpacing;
    //列表首部和尾部边界大小（dp）
    private int edgeVerticalSpacing = 0;
    private int edgeHorizontalSpacing = 0;
    private int headerCount;
    private int lastGroupIndex;

    /**
     * Returned when the layout manager is neither a GridLayoutManager nor a
     * StaggeredGridLayoutManager.
     */
    private static int UNSET_SPAN_COUNT = -1;

    /**
     * @param span 行列一样
     */
    public GridItemDecoration(int span) {
        columnSpacing = span;
        rowSpacing = span;
    }

    /**
     * @param rowSpacing    行
     * @param columnSpacing 列
     */
    public GridItemDecoration(int rowSpacing, int columnSpacing) {
        this.rowSpacing = rowSpacing;
        this.columnSpacing = columnSpacing;
    }

    /**
     * @param rowSpacing               行
     * @param columnSpacing            列
     * @param edgeVerticalSpacing      上下 item 边距
     * @param edgeHorizontalSpacing    左右
     */
    public GridItemDecoration(int rowSpacing, int columnSpacing, int edgeVerticalSpacing, int edgeHorizontalSpacing) {
        this.rowSpacing = rowSpacing;
        this.columnSpacing = columnSpacing;
        this.edgeVerticalSpacing = edgeVerticalSpacing;
        this.edgeHorizontalSpacing = edgeHorizontalSpacing;
    }

    //Calculate the offset
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Converted on each call with the view's display metrics. The casts truncate toward zero.
        int rowSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.rowSpacing, view.getResources().getDisplayMetrics());
        int columnSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.columnSpacing, view.getResources().getDisplayMetrics());//横
        int edgeVerticalSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.edgeVerticalSpacing, view.getResources().getDisplayMetrics());
        int edgeHorizontalSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.edgeHorizontalSpacing, view.getResources().getDisplayMetrics());
        int itemCount = parent.getAdapter().getItemCount();
        // Layout position, which can differ from the adapter position while adapter changes are
        // pending.
        int itemPosition = parent.getChildLayoutPosition(view);
        int spanCount = getSpanCount(parent);
        // Row of the last adapter item. With a footer this is the footer's row, so it is lowered
        // by one below, assuming the footer fills a row of its own.
        int lastGroupIndex = getGroupIndexAt(parent, itemCount - 1, spanCount);
        int groupIndex = getGroupIndexAt(parent, itemPosition, spanCount);
        int columnIndex = getSpanIndexAt(parent, itemPosition, spanCount);//在当前排中所在的位置

        // These fields are reset on every call because isFirstGroup and isLastGroup read them. One
        // header is counted as one row, so the first content row then has group index 1.
        headerCount = 0;
        this.lastGroupIndex = lastGroupIndex;
        RecyclerView.Adapter wrapAdapter = parent.getAdapter();
        boolean isWrapAdapter = wrapAdapter instanceof BaseRecyclerViewAdapter;
        if (isWrapAdapter) {
            BaseRecyclerViewAdapter adapter = (BaseRecyclerViewAdapter) wrapAdapter;
            if (adapter.hasHeader()) {
                headerCount += 1;
            }
            if (adapter.hasFooter()) {
                this.lastGroupIndex -= 1;
            }
        }
        // Without a grid layout manager the group helpers return -1, and outRect is left as it
        // came in.
        if (spanCount < 1)
            return;
        //模仿GridLayoutManager的形式。上下左右都添加边距，再把多出来的边距设置为0.从而在列表的第一行和最后一行有边框效果。
        outRect.top = outRect.bottom = (int) (rowSpacing / 2.0);
        outRect.left = outRect.right = (int) (columnSpacing / 2.0);
        // Headers and footers get no offset at all.
        if (isWrapAdapter && ((((BaseRecyclerViewAdapter) wrapAdapter).isHeaderPosition(itemPosition)) || (((BaseRecyclerViewAdapter) wrapAdapter).isFooterPosition(itemPosition))))
            outRect.set(0, 0, 0, 0);
        else {//Set different offset for different items
            //For the last item of a row
            if (isRowEnd(parent, itemPosition, spanCount)) {
                // Outer sides use the edge spacing instead of the half gap.
                outRect.right = edgeHorizontalSpacing;
            }
            //For the last row
            if (isLastGroup(groupIndex)) {
                outRect.bottom = edgeVerticalSpacing;
            }
            //Set the left offset for the first column of grid
            if (isFirstColumn(columnIndex)) {
                // columnIndex is the span index, so any item starting at span 0 counts as first
                // column.
                outRect.left = edgeHorizontalSpacing;
            }
            //Set the top offset for the first row of grid
            if (isFirstGroup(groupIndex)) {
                // group 0 when there is no header, 1 after one header.
                outRect.top = edgeVerticalSpacing;
            }
        }
    }

    private boolean isFirstGroup(int groupIndex) {
        return groupIndex == headerCount;
    }

    /**
     * @param parent    RecyclerView
     * @param itemIndex index of the item in the adapter, must be valid in the sense of {@link Adapter#getItemCount()},
     * @param spanCount span count
     * @return Returns {@code true} if the specified item index is at the end of a row in the grid.
     */
    private boolean isRowEnd(RecyclerView parent, int itemIndex, int spanCount) {
        int curGroupIndex = getGroupIndexAt(parent, itemIndex, spanCount);
        // 本行结束判断标准:下一个item没有与本行在同一组了。解决最后一个是一行多个的问题
        if (curGroupIndex != getGroupIndexAt(parent, itemIndex + 1, spanCount)) {
            if (isLastGroup(curGroupIndex)) {
                int columnIndex = getSpanIndexAt(parent, itemIndex, spanCount);
                int endSpanSize = getSpanSizeAt(parent, itemIndex);//行尾元素的spanSize
                for (int i = 0; i < columnIndex; i++){
                    endSpanSize += getSpanSizeAt(parent, itemIndex - i);
                }
                return spanCount == endSpanSize;
            } else
                return true;
        }

        return false;
    }

    private boolean isLastGroup(int groupIndex) {
        return groupIndex == lastGroupIndex;
    }

    /**
     * Returns -1 for any layout manager other than GridLayoutManager.
     */
    private int getSpanSizeAt(RecyclerView parent, int itemIndex) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            return gridLayoutManager.getSpanSizeLookup().getSpanSize(itemIndex);
        }

        return -1;
    }

    /**
     * @param parent    RecyclerView
     * @param itemIndex index of the item in the adapter, must be valid in the sense of {@link Adapter#getItemCount()},
     * @param spanCount span count
     * @return Returns which column the specified item index is at in the grid.
     */
    private int getSpanIndexAt(RecyclerView parent, int itemIndex, int spanCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            return gridLayoutManager.getSpanSizeLookup().getSpanIndex(itemIndex, spanCount);
        }

        return -1;
    }

    /**
     * @param parent    RecyclerView
     * @param itemIndex index of the item in the adapter
     * @param spanCount span count
     * @return Returns which group (row) the specified item index is in, or -1 if the index is out of range.
     */
    private int getGroupIndexAt(RecyclerView parent, int itemIndex, int spanCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        int itemCount = parent.getAdapter().getItemCount();
        if (itemIndex >= itemCount) {
            return -1;
        }

        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            return gridLayoutManager.getSpanSizeLookup().getSpanGroupIndex(itemIndex, spanCount);
        }

        return -1;
    }

    /**
     * Returns UNSET_SPAN_COUNT unless the layout manager is a grid. For a
     * StaggeredGridLayoutManager the count is read, but the group and span helpers still return
     * -1.
     */
    protected int getSpanCount(RecyclerView parent) {
        int spanCount = UNSET_SPAN_COUNT;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }

        return spanCount;
    }

    /**
     * 判断是不是第一列
     */
    private boolean isFirstColumn(int column) {
        return column == 0;
    }
}
