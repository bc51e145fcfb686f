/*
 * Spaces the items of a RecyclerView laid out in a staggered grid. Header and footer rows get half
 * a gap on their inner side only. Other items get half a gap on each inner side and a full gap at
 * the outer edges. Adjacent halves add up to one full gap, so with spacing 20 and two columns the
 * edges and the middle gap are all 20 pixels.
 */
package com.valsaro.beishop.bdbase.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;

public class StaggeredSpacesItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    private int headerSpacing;
    private int halfSpacing;

    public StaggeredSpacesItemDecoration(int spacing, int headerSpacing) {
        this.halfSpacing = spacing/2;
        this.spacing = spacing;
        this.headerSpacing = headerSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int itemPosition = parent.getChildAdapterPosition(view);
        // 获取列数及当前item所在列
        StaggeredGridLayoutManager lm = (StaggeredGridLayoutManager) parent.getLayoutManager();
        int spanCount = lm.getSpanCount();
        StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        int column = params.getSpanIndex();

        boolean isHeaderOrFooter = false;
        boolean isFirstColumn = false;
        boolean isLastColumn = false;

        isFirstColumn = column == 0;
        // With span indices 0 to spanCount-1 this holds only for the last column: for 3 columns,
        // index 2 gives 3 % 3 == 0.
        isLastColumn = ((column + 1) % spanCount) == 0;
        RecyclerView.Adapter adapter = parent.getAdapter();
        // Headers and footers are recognised only through that adapter; with any other adapter
        // every position is spaced as a grid item.
        if (adapter instanceof BaseRecyclerViewAdapter) {
            BaseRecyclerViewAdapter aaAdapter = (BaseRecyclerViewAdapter) adapter;
            //header只设下间隔，footer只设上间隔
            if (aaAdapter.isHeaderPosition(itemPosition)) {
                outRect.set(0, 0, 0, halfSpacing);
                isHeaderOrFooter = true;
            } else if (aaAdapter.isFooterPosition(itemPosition)) {
                outRect.set(0, halfSpacing, 0, 0);
                isHeaderOrFooter = true;
            }
        }
        if (!isHeaderOrFooter) {
            //前三个位置的上间隔为headerSpacing的一半，其余的上间隔为spacing的一半
            if (itemPosition == 0 || itemPosition == 1 || itemPosition == 2){
                // Integer division: a headerSpacing of 15 gives a top of 7.
                outRect.top = headerSpacing/2;
            }else {
                outRect.top = halfSpacing;
            }
            outRect.bottom = halfSpacing;

            if (isFirstColumn) {
                outRect.left = spacing;
            } else {
                outRect.left = halfSpacing;
            }
            if (isLastColumn) {
                outRect.right = spacing;
            } else {
                outRect.right = halfSpacing;
            }
        }
    }
}
