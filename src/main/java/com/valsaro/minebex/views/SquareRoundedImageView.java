package com.valsaro.minebex.views;

import android.content.Context;
import android.util.AttributeSet;

/** A square image with rounded corners (4dp unless set otherwise). */
public class SquareRoundedImageView extends SelectableRoundedImageView {

    private static final float DEFAULT_RADIUS_DP = 4f;

    public SquareRoundedImageView(Context context) {
        this(context, null);
    }

    public SquareRoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SquareRoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.CENTER_CROP);
        setCornerRadiiDP(DEFAULT_RADIUS_DP, DEFAULT_RADIUS_DP, DEFAULT_RADIUS_DP, DEFAULT_RADIUS_DP);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        setMeasuredDimension(width, width);
    }
}
