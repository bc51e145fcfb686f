/*
 * Caps this vertical box's measured height at the screen height minus the min_margin_top
 * attribute. Each constructor reads that attribute once into maxHeight. onMeasure then clamps the
 * incoming height size and hands it, with its original mode, to the normal LinearLayout measuring.
 */
package com.valsaro.beishop.home.detail.sku;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.valsaro.beishop.home.R;

public class MaxHeightLinearLayout extends LinearLayout {

    /**
     * Screen height in pixels minus min_margin_top. It is set once at construction, so it does not
     * follow later changes to the screen size.
     */
    private float maxHeight;

    public MaxHeightLinearLayout(Context context) {
        super(context);
        readAttributes(context, null);
    }

    public MaxHeightLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public MaxHeightLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightLinearLayout);
        // When the attribute is absent the default -2 is used, so on a 1920-pixel screen maxHeight
        // becomes 1922.
        float min_margin_top = typedArray.getDimension(R.styleable.MaxHeightLinearLayout_min_margin_top, -2);
        maxHeight = getScreenHeight(context) - min_margin_top;
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        // Every mode gets the same clamp and keeps its mode. With maxHeight 1500, a size of 2000
        // becomes 1500 and a size of 1200 stays 1200.
        if (mode == MeasureSpec.EXACTLY) {
            h = h <= maxHeight ? h : (int) maxHeight;
        }
        if (mode == MeasureSpec.UNSPECIFIED) {
            h = h <= maxHeight ? h : (int) maxHeight;
        }
        if (mode == MeasureSpec.AT_MOST) {
            h = h <= maxHeight ? h : (int) maxHeight;
        }
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(h, mode);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @SuppressWarnings("deprecation")
    private int getScreenHeight(Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // 已被废弃
        return manager.getDefaultDisplay().getHeight();
    }
}
