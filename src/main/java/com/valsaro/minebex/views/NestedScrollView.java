/*
 * Lets a ScrollView sit inside another scrolling container given through ParentScrollProvider. On
 * ACTION_DOWN it blocks the parent from intercepting, but only when the parent is scrollable and
 * its own child is taller than itself. It gives the gesture back when overscroll is pulled past
 * the top, or when scrolling down while the parent cannot scroll. On Froyo, where overScrollBy is
 * not available, the same rules run from onScrollChanged instead. Each scroll change is reported
 * to an optional OnScrollChangedListener.
 */
package com.valsaro.minebex.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * 可嵌套在父滚动容器中的ScrollView，处理父容器和子节点的事件
 */
public class NestedScrollView extends ScrollView {
    private ParentScrollProvider mParentScrollProvider;
    private OnScrollChangedListener mOnScrollChangedListener;

    public NestedScrollView(Context context) {
        super(context);
    }

    public NestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        final int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (mParentScrollProvider != null && mParentScrollProvider.isParentScrollable()) {
                    //如果自己可滚动。并且内容高度大于自身的时候
                    // 屏蔽父节点的滚动
                    if (getChildCount() > 0 && getChildAt(0).getHeight() > getHeight()) {
                        setParentScrollDisallowInterceptTouchEvent(true);
                    }
                }
                break;
            default:
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    @TargetApi(9)
    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX,
                                   int scrollY, int scrollRangeX, int scrollRangeY,
                                   int maxOverScrollX, int maxOverScrollY,
                                   boolean isTouchEvent) {
        // The super result is returned unchanged; the override only adjusts parent interception.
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
        // overScrollBy exists only from API 9, so on API 8 this is the only path that runs the
        // release rules. Landing on t == 0 releases at the top, and t > oldt while the parent
        // cannot scroll releases on downward movement.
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
            // Reports vertical offsets only, the new one first; the horizontal offsets are not
            // passed on.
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
    public void setParentScrollProvider(ParentScrollProvider provider) {
        mParentScrollProvider = provider;
    }

    /**
     * Supplied by the outer container: whether it can scroll right now, and the ViewGroup whose
     * interception is toggled.
     */
    public interface ParentScrollProvider {
        boolean isParentScrollable();

        ViewGroup getParentViewGroup();
    }

    public void setOnScrollChangedListener(OnScrollChangedListener onScrollChangedListener) {
        this.mOnScrollChangedListener = onScrollChangedListener;
    }

    public interface OnScrollChangedListener {
        void onScrollPositionChanged(int newPosition, int oldPosition);
    }

}
