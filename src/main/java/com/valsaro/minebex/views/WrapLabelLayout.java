package com.valsaro.minebex.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Labels laid out in rows that wrap: one view per item (from getItemView), left to right, a new
 * row when the next label does not fit. Each label gets the left and right margins; rows after
 * the first get the top and bottom margins. setItems then initView fills it.
 */
public abstract class WrapLabelLayout<T> extends ViewGroup {

    protected List<T> items = new ArrayList<>();
    /** The width the last measure pass had. */
    protected int viewWidth;
    protected int marginLeft;
    protected int marginTop;
    protected int marginRight;
    protected int marginBotton;

    public WrapLabelLayout(Context context) {
        super(context);
    }

    public WrapLabelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapLabelLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The view showing item. */
    public abstract View getItemView(T item);

    /** Margins around each label, in dp. */
    public void setMargin(float left, float top, float right, float bottom) {
        float density = getResources().getDisplayMetrics().density;
        marginLeft = (int) (left * density + 0.5f);
        marginTop = (int) (top * density + 0.5f);
        marginRight = (int) (right * density + 0.5f);
        marginBotton = (int) (bottom * density + 0.5f);
        requestLayout();
    }

    public void setItems(List<T> items) {
        this.items = items != null ? items : new ArrayList<T>();
    }

    /** The items the labels stand for, in order. */
    public List<T> getItems() {
        return items;
    }

    /** Replaces the labels with one per item. */
    public void initView() {
        removeAllViews();
        for (T item : items) {
            View view = getItemView(item);
            if (view != null) {
                addView(view);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        viewWidth = widthSize;
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int x = 0;
        int height = 0;
        int rowHeight = 0;
        boolean firstInRow = true;
        boolean firstRow = true;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            child.measure(unspecified, unspecified);
            int w = child.getMeasuredWidth() + marginLeft + marginRight;
            if (!firstInRow && x + w > widthSize) {
                height += rowHeight + (firstRow ? 0 : marginTop + marginBotton);
                firstRow = false;
                x = 0;
                rowHeight = 0;
            }
            x += w;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            firstInRow = false;
        }
        if (!firstInRow) {
            height += rowHeight + (firstRow ? 0 : marginTop + marginBotton);
        }
        setMeasuredDimension(widthSize, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        boolean firstInRow = true;
        boolean firstRow = true;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth() + marginLeft + marginRight;
            if (!firstInRow && x + w > width) {
                y += rowHeight + (firstRow ? 0 : marginTop + marginBotton);
                firstRow = false;
                x = 0;
                rowHeight = 0;
            }
            int top = y + (firstRow ? 0 : marginTop);
            child.layout(x + marginLeft, top, x + marginLeft + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += w;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            firstInRow = false;
        }
    }
}
