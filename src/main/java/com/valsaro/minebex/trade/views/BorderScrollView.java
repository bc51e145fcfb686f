/*
 * ScrollView that reports to a listener when scrolling reaches the bottom or the top. On each
 * scroll change it compares the cached first child's measured height with scrollY plus the
 * viewport height. That child is cached when a non-null listener is set, so the listener must be
 * set after the content child is added.
 */
package com.valsaro.minebex.trade.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 判断滚动内容是否到达滚动区域边界的 ScrollView
 */
public class BorderScrollView extends ScrollView {

    private View contentView;
    private OnBorderListener borderListener;

    public BorderScrollView(Context context) {
        super(context);
    }

    public BorderScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BorderScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        checkBorderState();
    }

    /**
     * The content child is captured once, on the first non-null listener, and not refreshed later.
     */
    public void setOnBorderListener(OnBorderListener listener) {
        this.borderListener = listener;
        if (listener == null) {
            return;
        }
        if (contentView == null) {
            contentView = getChildAt(0);
        }
    }

    private void checkBorderState() {
        // Bottom is tested first, so content shorter than the view (e.g. 800 px in a 1000 px view)
        // reports bottom, not top, at scrollY 0; callbacks repeat on every scroll change at a
        // border.
        if (contentView != null && contentView.getMeasuredHeight() <= getScrollY() + getHeight()) {
            if (borderListener != null) {
                borderListener.onReachBottom();
            }
        } else if (getScrollY() == 0) {
            if (borderListener != null) {
                borderListener.onReachTop();
            }
        }
    }

    public interface OnBorderListener {
        void onReachTop();

        void onReachBottom();
    }
}
