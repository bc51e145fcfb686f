/*
 * Applies the same parent-hand-off rules as NestedScrollView to a WebView, using a
 * ParentScrollProvider and an optional OnScrollChangedListener. Unlike NestedScrollView,
 * ACTION_DOWN claims the gesture whenever the parent is scrollable, without checking whether the
 * page is taller than the view.
 */
package com.valsaro.minebex.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class NestedWebView extends WebView {
    private NestedScrollView.ParentScrollProvider mParentScrollProvider;
    private NestedScrollView.OnScrollChangedListener mOnScrollChangedListener;

    public NestedWebView(Context context) {
        this(context, null);
    }

    public NestedWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The two shorter constructors chain here, so file access is turned off for every instance.
     */
    public NestedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getSettings().setAllowFileAccess(false);
    }

    private boolean isContentScrollable() {
        // getContentHeight is not in screen pixels, so it is multiplied by the zoom scale before
        // comparing with the view height.
        return getContentHeight() * getScale() > getHeight();
    }

    private boolean isAtBottom() {
        return getContentHeight() <= getHeight() + getScrollY();
    }

    private boolean isAtTop() {
        return getScrollY() <= 0;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        final int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (mParentScrollProvider != null) {
                    if (mParentScrollProvider.isParentScrollable()) {
                        // 屏蔽父节点的滚动
                        setParentScrollDisallowInterceptTouchEvent(true);
                    }
                }
                break;
            default:
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Pulled past the top releases to the parent; a downward move while the parent cannot scroll
     * also releases.
     */
    @TargetApi(9)
    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX,
                                   int scrollY, int scrollRangeX, int scrollRangeY,
                                   int maxOverScrollX, int maxOverScrollY,
                                   boolean isTouchEvent) {
        boolean overScrollBy = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);

        if (Math.abs(deltaX) > Math.abs(deltaY)) {
            // 横滑事件，不处理
        } else if (scrollY == 0 && deltaY < 0) {
            // 滚动到顶部了，还往上滚动
            setParentScrollDisallowInterceptTouchEvent(false);
        } else if (deltaY > 0) {
            if (mParentScrollProvider != null) {
                if (!mParentScrollProvider.isParentScrollable()) {
                    setParentScrollDisallowInterceptTouchEvent(false);
                }
            }
        }
        return overScrollBy;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // On API 8 overScrollBy is not available, so these checks repeat its top and downward
        // release rules from scroll offsets.
        if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.FROYO) {
            if (oldt >= 0 && t == 0) {
                // 滚动到顶部了，还往上滚动
                setParentScrollDisallowInterceptTouchEvent(false);
            } else if (t > oldt) {
                if (mParentScrollProvider != null) {
                    if (!mParentScrollProvider.isParentScrollable()) {
                        setParentScrollDisallowInterceptTouchEvent(false);
                    }
                }
            }
        }
        if (mOnScrollChangedListener != null) {
            mOnScrollChangedListener.onScrollPositionChanged(t, oldt);
        }
    }

    private void setParentScrollDisallowInterceptTouchEvent(boolean disallowIntercept) {
        if (mParentScrollProvider != null && mParentScrollProvider.getParentViewGroup() != null) {
            mParentScrollProvider.getParentViewGroup().requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }

    /**
     * 设置父滚动容器
     */
    public void setParentScrollProvider(NestedScrollView.ParentScrollProvider provider) {
        mParentScrollProvider = provider;
    }

    public void setOnScrollChangedListener(NestedScrollView.OnScrollChangedListener onScrollChangedListener) {
        this.mOnScrollChangedListener = onScrollChangedListener;
    }

}
