/*
 * Draws a divider after each visible child of a RecyclerView managed by a LinearLayoutManager, and
 * reserves matching space below or to the right of each item. The divider is either a drawable
 * resource or a solid rectangle built lazily from a color and thickness on the first onDraw or
 * getItemOffsets call; both methods then reuse the cached drawable. getItemOffsets sizes the gap
 * from the drawable's intrinsic height or width. drawVertical or drawHorizontal then paints the
 * drawable into that gap, inset by the start and end padding.
 */
package com.minebex.android.feedback.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Feedback Divider
 */

public class FeedbackDividerItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Cached divider drawable. After the color constructor it stays null until ensureDivider
     * builds it.
     */
    private Drawable divider;
    /**
     * Thickness in pixels for a generated divider, read only when no drawable was supplied.
     */
    private int dividerSize = 1;
    private int dividerColor;
    private int paddingStart;
    private int paddingEnd;

    /**
     * Example: color red, size 2 and padding 16 on a vertical list 1080 pixels wide give a 2-pixel
     * band from x 16 to x 1064 under each item.
     */
    public FeedbackDividerItemDecoration(@ColorInt int color, int dividerSize, int padding) {
        this.dividerColor = color;
        this.dividerSize = dividerSize;
        this.paddingStart = padding;
        this.paddingEnd = padding;
    }

    /**
     * No color is set here, so if the resource yields null, ensureDivider has nothing to build
     * from and drawing throws.
     */
    public FeedbackDividerItemDecoration(Context context, @DrawableRes int resId) {
        divider = ContextCompat.getDrawable(context, resId);
    }

    public void setPaddingStart(int paddingStart) {
        this.paddingStart = paddingStart;
    }

    public void setPaddingEnd(int paddingEnd) {
        this.paddingEnd = paddingEnd;
    }

    public void setDivider(@NonNull Drawable divider) {
        this.divider = divider;
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // Yields -1 for a missing or non-linear layout manager, so the method skips drawing
        // instead of failing.
        @SuppressWarnings("ConstantConditions")
        int orientation = (parent.getLayoutManager() != null)
                && (parent.getLayoutManager() instanceof LinearLayoutManager) ?
                ((LinearLayoutManager) parent.getLayoutManager()).getOrientation() : -1;
        if (orientation == -1) {
            return;
        }

        if (divider == null) {
            ensureDivider(orientation);
        }

        // Reached when no drawable was given and either the color or the size is 0.
        if (divider == null) {
            throw new IllegalArgumentException("Drawable cannot be null.");
        }

        if (orientation == LinearLayoutManager.VERTICAL) {
            drawVertical(canvas, parent);
        } else {
            drawHorizontal(canvas, parent);
        }
    }

    /**
     * draw vertical for vertical layout
     */
    public void drawVertical(Canvas canvas, RecyclerView parent) {
        // In a vertical list the start and end padding inset the divider from the left and right
        // edges of the parent.
        final int left = parent.getPaddingLeft() + paddingStart;
        final int right = parent.getWidth() - parent.getPaddingRight() - paddingEnd;

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The band starts just below the child's bottom margin, inside the gap that
            // getItemOffsets reserved.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
    }

    /**
     * Horizontal for horizontal layout.
     */
    public void drawHorizontal(Canvas canvas, RecyclerView parent) {
        // In a horizontal list the padding insets the divider from the top and bottom instead.
        final int top = parent.getPaddingTop() + paddingStart;
        final int bottom = parent.getHeight() - parent.getPaddingBottom() - paddingEnd;

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // The band starts right of the child's right margin, inside the gap reserved by
            // getItemOffsets.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.getIntrinsicWidth();
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Unlike onDraw, this casts the layout manager directly, so it requires a
        // LinearLayoutManager to be set.
        int orientation = ((LinearLayoutManager) parent.getLayoutManager()).getOrientation();

        if (divider == null) {
            ensureDivider(orientation);
        }

        if (divider == null) {
            throw new IllegalArgumentException("Drawable cannot be null.");
        }

        if (orientation == LinearLayoutManager.VERTICAL) {
            // Space is added only after each item and equals the divider's thickness, so the drawn
            // band never overlaps the next item.
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }

    /**
     * Builds the drawable only once. The orientation passed on that first call decides whether the
     * size becomes its intrinsic height or its intrinsic width, and later calls keep that choice.
     */
    private void ensureDivider(int orientation) {
        // create divider drawable from color and size
        if (divider != null) {
            return;
        }
        // A color of 0 or a size of 0 leaves the divider null, which both callers turn into an
        // IllegalArgumentException.
        if (dividerColor == 0 || dividerSize == 0) {
            return;
        }

        // create shape drawable
        RectShape rectShape = new RectShape();
        ShapeDrawable shapeDrawable = new ShapeDrawable(rectShape);
        Paint paint = shapeDrawable.getPaint();
        paint.setColor(dividerColor);

        // set divider size
        if (orientation == LinearLayoutManager.VERTICAL) {
            shapeDrawable.setIntrinsicHeight(dividerSize);
        } else {
            shapeDrawable.setIntrinsicWidth(dividerSize);
        }

        divider = shapeDrawable;
    }
}
