/*
 * Acts as a middle link in vertical nested scrolling. It accepts vertical scrolls from a child,
 * scrolls itself first in some directions, and forwards the rest to its own nested-scrolling
 * parent. onNestedScrollAccepted records the child and opens a nested scroll upward.
 * onNestedPreScroll and onNestedScroll split each delta between this view, the child and the outer
 * parent, and onStopNestedScroll ends both scrolls. Flings go to the recorded child when it is a
 * RecyclerView, and scroll-change callbacks fan out to a listener list through one dispatcher
 * registered with the base class.
 */
package com.valsaro.beishop.bdbase.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.NestedScrollingChild2;
import androidx.core.view.NestedScrollingParent2;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

public class BdNestedScrollView extends NestedScrollView implements NestedScrollingParent2 {
    private static final String TAG = "BdNestedScrollView";
    private final NestedScrollingParentHelper parentHelper;
    /**
     * The last target accepted for nested scrolling; fling reads it, and it is not cleared when
     * scrolling stops.
     */
    private View scrollingChild;
    private final ArrayList<OnScrollChangeListener> scrollListeners = new ArrayList<>();
    /**
     * Registered in the constructor as the base class's only listener. It forwards each change to
     * every entry in scrollListeners in insertion order and drops any null entries.
     */
    private final OnScrollChangeListener scrollChangeDispatcher = new OnScrollChangeListener() {
        @Override
        public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            if (scrollListeners.isEmpty()) {
                return;
            }

            Iterator<OnScrollChangeListener> iterator = scrollListeners.iterator();
            while (iterator.hasNext()) {
                OnScrollChangeListener listener = iterator.next();
                if (listener == null) {
                    iterator.remove();
                    continue;
                }
                listener.onScrollChange(v, scrollX, scrollY, oldScrollX, oldScrollY);
            }
        }
    };

    public BdNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        parentHelper = new NestedScrollingParentHelper(this);
        // Calls super directly because the override below only adds to the list.
        super.setOnScrollChangeListener(scrollChangeDispatcher);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes, int type) {
        Log.i(TAG, "onStartNestedScroll");
        // Accepts only when the vertical axis is present; horizontal-only scrolls are left to
        // other ancestors.
        return (axes & View.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes, int type) {
        Log.i(TAG, "onNestedScrollAccepted");
        scrollingChild = target;
        parentHelper.onNestedScrollAccepted(child, target, axes);
        // Opens this view's own nested scroll with its parent, so deltas can be forwarded from
        // onNestedPreScroll and onNestedScroll.
        startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL, type);
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @Nullable int[] consumed, int type) {
        Log.i(TAG, String.format("onNestedPreScroll, dx = %d, dy = %d", dx, dy));

        // Takes the scroll itself in two cases: moving up (dy < 0) when the child is already at
        // its top, or moving down (dy > 0) while this view can still scroll down. In the second
        // case this view scrolls fully before the child scrolls down. The whole dy is recorded as
        // consumed.
        if ((dy < 0 && !target.canScrollVertically(-1))
                || (dy > 0 && canScrollVertically(1))
        ) {
            scrollBy(0, dy);
            Log.i(TAG, String.format("consumed scroll: %d", dy));
            if (consumed != null) {
                consumed[1] = dy;
            }
        }

        // A non-touch downward scroll with both views at the bottom, or an upward scroll of any
        // type with both at the top, ends the child's nested scroll of that type. Otherwise the
        // pre-scroll goes on to the outer parent.
        if (((type == ViewCompat.TYPE_NON_TOUCH && dy > 0 && !canScrollVertically(1) && !target.canScrollVertically(1))
                || (dy < 0 && !canScrollVertically(-1) && !target.canScrollVertically(-1)))
                && target instanceof NestedScrollingChild2
        ) {
            // 自身与子 View 都已无法继续滚动时，结束子 View 的嵌套滑动
            ((NestedScrollingChild2) target).stopNestedScroll(type);
        } else {
            // 将预滚动继续分发给外层
            dispatchNestedPreScroll(dx, dy, consumed, null, type);
        }

    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        final int beforeContentY = this.getScrollY();
        // Applies the part the child could not use. The actual movement is measured from
        // getScrollY before and after, because scrollBy stops at the bounds.
        scrollBy(0, dyUnconsumed);
        final int afterContentY = this.getScrollY();

        final int consumedY = afterContentY - beforeContentY;
        // Example: dyUnconsumed 50 with only 20 px left to scroll gives consumedY 20, and
        // unconsumedY 30 is passed up.
        final int unconsumedY = dyUnconsumed - consumedY;
        this.dispatchNestedScroll(0, consumedY, 0, unconsumedY, null, type);
    }

    @Override
    public void onStopNestedScroll(@NonNull View child, int type) {
        parentHelper.onStopNestedScroll(child, type);
        // Ends the nested scroll that this view opened with its parent in onNestedScrollAccepted.
        stopNestedScroll(type);
        Log.i(TAG, "onStopNestedScroll");
    }

    /**
     * This and the other legacy overloads without a type forward to the typed versions as
     * TYPE_TOUCH.
     */
    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes) {
        return onStartNestedScroll(child, target, axes, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes) {
        onNestedScrollAccepted(child, target, axes, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed) {
        onNestedPreScroll(target, dx, dy, consumed, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public void onStopNestedScroll(@NonNull View child) {
        onStopNestedScroll(child, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public int getNestedScrollAxes() {
        return parentHelper.getNestedScrollAxes();
    }

    @Override
    public void fling(int velocityY) {
        Log.i(TAG, String.format(Locale.CHINA, "fling(), velocityY=%d", velocityY));

        // Hands the velocity to the last nested-scrolling child when it is a RecyclerView, instead
        // of flinging this view.
        if (scrollingChild instanceof RecyclerView) {
            // 嵌套滑动的子 View 为 RecyclerView 时，交由其自身处理惯性滑动
            ((RecyclerView) scrollingChild).fling(scrollingChild.getScrollX(), velocityY);
        } else {
            super.fling(velocityY);
        }
    }

    @Override
    // 转为添加监听，支持多个监听者
    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        addOnScrollChangeListener(listener);
    }

    public void addOnScrollChangeListener(OnScrollChangeListener listener) {
        if (listener == null) {
            return;
        }

        // contains uses equals, so adding the same listener twice keeps a single entry.
        if (!scrollListeners.contains(listener)) {
            scrollListeners.add(listener);
        }
    }

    public void removeOnScrollChangeListener(OnScrollChangeListener listener) {
        if (listener == null) {
            return;
        }

        if (scrollListeners.contains(listener)) {
            scrollListeners.remove(listener);
        }
    }

}
