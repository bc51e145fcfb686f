/*
 * Clips a LinearLayout, children included, to a rectangle whose four corners each get their own
 * radius. The radii come in pixels from XML attributes or from the setters. onLayout sizes the
 * rectangle to the measured width and height and rebuilds the path, and draw clips the canvas to
 * that path, so layout must run before the first draw. Each corner uses one value for both its x
 * and y radius, giving circular arcs.
 */
package com.valsaro.beishop.bdbase.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.valsaro.beishop.bdbase.R;

public class RoundCornerLinearLayout extends LinearLayout {

    /**
     * Used as the left and top of the clip rectangle, so the path starts at the view's own origin.
     */
    private final float baseRadius = 0f;

    private float leftTopRadius, rightTopRadius, rightBottomRadius, leftBottomRadius;

    private Path path;
    private RectF rect;

    public RoundCornerLinearLayout(Context context) {
        this(context, null);
    }

    public RoundCornerLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // 获取自定义属性
        TypedArray xmlAttrs = context.obtainStyledAttributes(attrs, R.styleable.RoundCornerLayout);
        leftTopRadius = xmlAttrs.getDimensionPixelSize(R.styleable.RoundCornerLayout_left_top_radius, 0);
        rightTopRadius = xmlAttrs.getDimensionPixelSize(R.styleable.RoundCornerLayout_right_top_radius, 0);
        rightBottomRadius = xmlAttrs.getDimensionPixelSize(R.styleable.RoundCornerLayout_right_bottom_radius, 0);
        leftBottomRadius = xmlAttrs.getDimensionPixelSize(R.styleable.RoundCornerLayout_left_bottom_radius, 0);
        xmlAttrs.recycle();

        init();
    }

    /**
     * Only stores the value; the path is rebuilt from the radii in onLayout, so a new radius shows
     * after the next layout pass.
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
        // 默认情况下View不会被OnDraw方法，设置为false后才会引起OnDraw调用
        setWillNotDraw(false);

        path = new Path();
        rect = new RectF();
    }

    private void updatePath() {
        // 8个元素，分别为左上角x半径，左上角y半径，右上角x半径，右上角y半径，右下角x半径，右下角y半径，左下角x半径，左下角y半径
        float[] radius = new float[8];
        radius[0] = radius[1] = leftTopRadius;
        radius[2] = radius[3] = rightTopRadius;
        radius[4] = radius[5] = rightBottomRadius;
        radius[6] = radius[7] = leftBottomRadius;
        path.reset();
        path.addRoundRect(rect, radius, Path.Direction.CW);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The rectangle is in the view's own coordinates: at a measured 300x120 it spans 0,0 to
        // 300,120.
        rect.set(baseRadius, baseRadius, getMeasuredWidth(), getMeasuredHeight());
        updatePath();
    }

    @Override
    public void draw(Canvas canvas) {
        // Clipping before super.draw cuts the background, own content and children all to the
        // rounded shape.
        canvas.clipPath(path);
        super.draw(canvas);
    }

}
