/*
 * Reserves and paints gaps for a linear list from LinearLayoutBuilder values. The constructor
 * turns the builder's -1 placeholders into pixel sizes, and both entry points branch on the stored
 * orientation. In the horizontal case, getItemOffsets gives adapter positions 0 and end their own
 * outer gap, and drawDividers paints one rectangle per attached child.
 */
package com.valsaro.minebex.marshowlibs.recyclerview.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.AppGlobals;

public class LinearDecorationHelper implements ItemDecorationHelper {

    private Paint paint;
    /**
     * The trailing gap after each item; firstLeft and lastRight override the outer gap of the
     * first and last item.
     */
    private int right;
    private int firstLeft;
    private int lastRight;
    private int bottom;
    private int top;
    private int orientation;

    public LinearDecorationHelper(DividerItemDecoration.LinearLayoutBuilder builder) {
        if (builder.color != 0) {
            paint = new Paint();
            paint.setColor(AppGlobals.getApplication().getResources().getColor(builder.color));
        }
        orientation = builder.orientation;
        if (orientation == RecyclerView.HORIZONTAL) {
            initFields(builder);
        } else {
            initOrientation(builder);
        }
    }

    private void initOrientation(DividerItemDecoration.LinearLayoutBuilder builder) {

    }

    /**
     * Example: LinearLayoutBuilder(color, 10) with no setters gives right 10, firstLeft 10,
     * lastRight 10, bottom 10 and top 1.
     */
    private void initFields(DividerItemDecoration.LinearLayoutBuilder builder) {
        right = builder.size;
        firstLeft = builder.firstSize == -1 ? builder.size : builder.firstSize;
        lastRight = builder.lastSize == -1 ? builder.size : builder.lastSize;
        bottom = builder.bottom == -1 ? builder.size : builder.bottom;
        top = builder.top == -1 ? builder.size : builder.top;
    }

    @Override
    public void drawDividers(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // No color resource means no paint; the offsets still apply.
        if(paint == null){
            return;
        }

        if (orientation == RecyclerView.VERTICAL) {
            drawVerticalDividers(c, parent);
            return;
        }

        drawHorizontalDividers(c, parent);

    }

    private void drawHorizontalDividers(Canvas canvas, RecyclerView parent) {
        int childCount = parent.getChildCount();

        for(int i = 0; i < childCount; i++){
            View child = parent.getChildAt(i);

            final float top = child.getTop();
            final float bottom = child.getBottom();
            final float right = child.getRight();
            final float left = child.getLeft();

            // First and last here are indexes of attached children, not adapter positions, so
            // after scrolling they mean whichever children sit at the ends.
            if(i == 0 && firstLeft != 0){
                /* 第一项 */
                canvas.drawRect(left - firstLeft, top - this.top, right + this.right, bottom + this.bottom, paint);
            } else if (i == childCount - 1 && lastRight != 0) {
                /* 最后一项 */
                canvas.drawRect(left, top - this.top, right + lastRight, bottom + this.bottom, paint);
            } else {
                // Each rectangle covers the child plus its gaps; onDraw runs beneath the child, so
                // only the gaps stay visible.
                canvas.drawRect(left, top  - this.top, right + this.right, bottom + this.bottom, paint);
            }
        }

    }

    private void drawVerticalDividers(Canvas c, RecyclerView parent) {

    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == RecyclerView.VERTICAL) {
            getVerticalOffsets(outRect, view, parent, state);
            return;
        }
        getHorizontalOffsets(outRect, view, parent, state);
    }

    private void getHorizontalOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int end = parent.getAdapter().getItemCount() - 1;

        // With one item, position 0 is also end; this branch wins, so that item gets firstLeft and
        // right, not lastRight.
        if (position == 0 && firstLeft != 0) {
            outRect.set(firstLeft, top, this.right, this.bottom);
            return;
        }

        if (position == end && lastRight != 0) {
            outRect.set(0, top, lastRight, this.bottom);
            return;
        }
        // Middle items, and first or last items whose special size is 0, reserve only the
        // trailing, top and bottom gaps.
        outRect.set(0, top, this.right, this.bottom);

    }

    private void getVerticalOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

    }

}
