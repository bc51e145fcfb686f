/*
 * Clips a FrameLayout, its background and all children to a rounded rectangle with four separate
 * corner radii. Radii come from XML attributes as pixel sizes or from the setters. The clip path
 * is rebuilt in onLayout from the measured size and applied in draw before anything is painted.
 * Setter changes therefore apply only at the next layout.
 */
package com.valsaro.beishop.bdbase.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.valsaro.beishop.bdbase.R;

/**
 * 圆角框架布局
 */

public class RoundCornerLayout extends FrameLayout {

    private final float defaultRadius = 0;
    /**
     * Rebuilt on each layout and used as the clip for every draw; empty until the first layout.
     */
    private Path clipPath;
    private RectF bounds;
    // 圆角半径
    private float leftTopRadius;
    private float rightTopRadius;
    private float rightBottomRadius;
    private float leftBottomRadius;

    public RoundCornerLayout(Context context) {
        this(context, null);
    }

    public RoundCornerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundCornerLayout);
        // getDimensionPixelSize converts the attribute to whole pixels; a missing attribute gives
        // 0, a square corner.
        leftTopRadius = typedArray.getDimensionPixelSize(R.styleable.RoundCornerLayout_left_top_radius, 0);
        rightTopRadius = typedArray.getDimensionPixelSize(R.styleable.RoundCornerLayout_right_top_radius, 0);
        rightBottomRadius = typedArray.getDimensionPixelSize(R.styleable.RoundCornerLayout_right_bottom_radius, 0);
        leftBottomRadius = typedArray.getDimensionPixelSize(R.styleable.RoundCornerLayout_left_bottom_radius, 0);
        typedArray.recycle();
        init();
    }

    /**
     * Only stores the value; the path is rebuilt in onLayout, so call requestLayout for the change
     * to appear.
     */
    public void setLeftTopRadius(float leftTopRadius) {
        this.leftTopRadius = leftTopRadius;
    }

    public void setRightTopRadius(float rightTopRadius) {
        this.rightTopRadius = rightTopRadius;
    }

    public void setRightBottomRadius(float rightBottomRadius) {
        this.rightBottomRadius = rightBottomRadius;
    }

    public void setLeftBottomRadius(float leftBottomRadius) {
        this.leftBottomRadius = leftBottomRadius;
    }

    private void init() {
        setWillNotDraw(false);
        clipPath = new Path();
        bounds = new RectF();
    }

    private void buildRoundPath() {
        // Path.addRoundRect reads x and y radii in pairs per corner; equal pairs give circular
        // corners.
        float[] radius = new float[8];
        // top-left, top-right, bottom-right, bottom-left
        radius[0] = radius[1] = leftTopRadius;
        radius[2] = radius[3] = rightTopRadius;
        radius[4] = radius[5] = rightBottomRadius;
        radius[6] = radius[7] = leftBottomRadius;

        clipPath.reset();
        clipPath.addRoundRect(bounds, radius, Path.Direction.CW);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Local coordinates from the measured size, so the clip covers the view's own area
        // whatever its position in the parent.
        bounds.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
        buildRoundPath();
    }

    @Override
    public void draw(Canvas canvas) {
        // Clipping before super.draw makes the background, children and foreground all share the
        // rounded outline.
        canvas.clipPath(clipPath); // 画中裁切圆角
        super.draw(canvas);
    }
}
