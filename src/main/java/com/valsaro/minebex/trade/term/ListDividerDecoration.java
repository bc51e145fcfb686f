/*
 * Draws a divider after child views of a RecyclerView laid out by a LinearLayoutManager, and
 * reserves room for it through item offsets. The divider is either a drawable resource given at
 * construction or a solid rectangle built lazily from color and size the first time onDraw or
 * getItemOffsets runs. onDraw reads the layout manager's orientation and takes either the vertical
 * or the horizontal path. Both paths share the reused bounds rect and the start/end offsets that
 * inset the divider along its long side.
 */
package com.valsaro.minebex.trade.term;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

class ListDividerDecoration extends RecyclerView.ItemDecoration {
    /**
     * These match LinearLayoutManager orientation values.
     */
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    /**
     * When null, the first onDraw or getItemOffsets call tries to fill it through
     * createDefaultDrawable.
     */
    private Drawable drawable;
    /**
     * Color and thickness in pixels for the default rectangle; thickness defaults to 1 when the
     * drawable-resource constructor is used.
     */
    private int color;
    private int dividerSize = 1;
    /**
     * Reused for every child's decorated bounds, so drawing does not allocate a Rect per child.
     */
    private final Rect bounds = new Rect();
    /**
     * Inset from the left edge for vertical lists or the top edge for horizontal lists; endOffset
     * insets the opposite edge.
     */
    private int startOffset;
    private int endOffset;
    /**
     * Index among the currently attached child views, as passed to getChildAt, of the first child
     * that gets a divider.
     */
    private int startPosition = 0;

    public ListDividerDecoration(Context context, @DrawableRes int drawableId) {
        this.drawable = ContextCompat.getDrawable(context, drawableId);
    }

    /**
     * width becomes the divider thickness, used as intrinsic height for vertical lists and
     * intrinsic width for horizontal ones.
     */
    public ListDividerDecoration(Context context, @ColorInt int color, int width) {
        this.color = color;
        this.dividerSize = width;
    }

    public void setStartOffset(int startOffset) {
        this.startOffset = startOffset;
    }

    public void setEndOffset(int endOffset) {
        this.endOffset = endOffset;
    }

    public void setDrawable(@NonNull Drawable drawable) {
        if (drawable == null) {
            throw new IllegalArgumentException("Drawable cannot be null.");
        } else {
            this.drawable = drawable;
        }
    }

    public void setStartPosition(int position) {
        this.startPosition = position;
    }

    /**
     * Draws nothing unless the layout manager is a LinearLayoutManager.
     */
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getLayoutManager() != null && parent.getLayoutManager() instanceof LinearLayoutManager) {
            int orientation = ((LinearLayoutManager) parent.getLayoutManager()).getOrientation();
            if (drawable == null) {
                createDefaultDrawable(orientation);
            }
            if (orientation == VERTICAL) {
                this.drawVertical(c, parent);
            } else {
                this.drawHorizontal(c, parent);
            }

        }
    }

    private void drawVertical(Canvas canvas, RecyclerView parent) {
        int left;
        int right;
        // The save/restore pair keeps the clipRect below from affecting later drawing on the same
        // canvas.
        canvas.save();
        // With clipToPadding the divider spans the padded width minus the offsets; e.g. width 400,
        // padding 16 on each side, startOffset 10, endOffset 0 gives left 26 and right 384.
        if (parent.getLayoutManager().getClipToPadding()) {
            left = parent.getPaddingLeft() + startOffset;
            right = parent.getWidth() - parent.getPaddingRight() - endOffset;
            canvas.clipRect(left, parent.getPaddingTop(), right, parent.getHeight() - parent.getPaddingBottom());
        } else {
            left = 0 + startOffset;
            right = parent.getWidth() - endOffset;
        }

        int childCount = parent.getChildCount();
        View child;
        // Children from startPosition up to, but not including, the last two attached children get
        // a divider.
        for (int i = startPosition; i < childCount - 2; ++i) {
            child = parent.getChildAt(i);
            parent.getLayoutManager().getDecoratedBoundsWithMargins(child, bounds);
            // Adding translationY keeps the divider attached to a child that is animating; the
            // divider occupies the bottom of the decorated bounds, which include the gap reserved
            // by getItemOffsets.
            int bottom = bounds.bottom + Math.round(ViewCompat.getTranslationY(child));
            int top = bottom - drawable.getIntrinsicHeight();
            drawable.setBounds(left, top, right, bottom);
            drawable.draw(canvas);
        }
        canvas.restore();
    }

    private void drawHorizontal(Canvas canvas, RecyclerView parent) {
        int top;
        int bottom;
        canvas.save();
        if (parent.getLayoutManager().getClipToPadding()) {
            top = parent.getPaddingTop() + startOffset;
            bottom = parent.getHeight() - parent.getPaddingBottom() - endOffset;
            canvas.clipRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), bottom);
        } else {
            top = 0 + startOffset;
            bottom = parent.getHeight() - endOffset;
        }

        int childCount = parent.getChildCount();
        View child;
        for (int i = startPosition; i < childCount - 2; ++i) {
            child = parent.getChildAt(i);
            parent.getLayoutManager().getDecoratedBoundsWithMargins(child, bounds);
            // Same as the vertical case along the x axis: the divider fills the right end of the
            // decorated bounds, shifted by translationX.
            int right = bounds.right + Math.round(ViewCompat.getTranslationX(child));
            int left = right - drawable.getIntrinsicWidth();
            drawable.setBounds(left, top, right, bottom);
            drawable.draw(canvas);
        }
        canvas.restore();
    }

    /**
     * Reserves the drawable's intrinsic height below each item, or its intrinsic width to the
     * right, for every item, including those onDraw skips.
     */
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int orientation = ((LinearLayoutManager) parent.getLayoutManager()).getOrientation();
        if (drawable == null) {
            createDefaultDrawable(orientation);
        }
        if (orientation == VERTICAL) {
            outRect.set(0, 0, 0, this.drawable.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, this.drawable.getIntrinsicWidth(), 0);
        }
    }

    private void createDefaultDrawable(int orientation) {
        // The rectangle is built only when both color and size are nonzero; its intrinsic size is
        // set only along the list's axis.
        if (drawable == null && color != 0 && dividerSize != 0) {
            ShapeDrawable shapeDrawable = new ShapeDrawable(new RectShape());
            shapeDrawable.getPaint().setColor(color);
            if (orientation == VERTICAL) {
                shapeDrawable.setIntrinsicHeight(dividerSize);
            } else {
                shapeDrawable.setIntrinsicWidth(dividerSize);
            }
            drawable = shapeDrawable;
        }
    }
}
