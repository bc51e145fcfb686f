package com.valsaro.minebex.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** An ImageView with each corner rounded by its own radius (set in dp); 0 keeps a square corner. */
public class SelectableRoundedImageView extends AppCompatImageView {

    /** Top-left, top-right, bottom-right, bottom-left radii in pixels. */
    private final float[] radii = new float[4];
    private final Path clip = new Path();
    private final RectF bounds = new RectF();

    public SelectableRoundedImageView(Context context) {
        super(context);
    }

    public SelectableRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectableRoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCornerRadiiDP(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        float density = getResources().getDisplayMetrics().density;
        radii[0] = topLeft * density;
        radii[1] = topRight * density;
        radii[2] = bottomRight * density;
        radii[3] = bottomLeft * density;
        invalidate();
    }

    protected boolean hasCorners() {
        return radii[0] > 0 || radii[1] > 0 || radii[2] > 0 || radii[3] > 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!hasCorners()) {
            super.onDraw(canvas);
            return;
        }
        bounds.set(0, 0, getWidth(), getHeight());
        clip.reset();
        clip.addRoundRect(bounds, new float[]{radii[0], radii[0], radii[1], radii[1],
                radii[2], radii[2], radii[3], radii[3]}, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
