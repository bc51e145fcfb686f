/*
 * Lets a list nested inside a scrolling parent take vertical drags first and hand them back at its
 * edges. On each ACTION_DOWN, dispatchTouchEvent asks the parent from parentScrollProvider not to
 * intercept when that parent can scroll. overScrollBy, and on API 8 the gesture listener, release
 * that block when the list is at its top and dragged downward, or when the parent reports it
 * cannot scroll. onMeasure lets the list grow to the full height of its rows.
 */
package com.valsaro.minebex.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 内层list(listview)
 */

public class NoScrollNestedListView extends LoadMoreListView {

    /**
     * Supplies the parent ViewGroup whose interception is toggled and whether it can scroll; while
     * it is null no intercept state is ever changed.
     */
    private NestedScrollView.ParentScrollProvider parentScrollProvider;
    private GestureDetector gestureDetector;

    public NoScrollNestedListView(Context context) {
        super(context);
        gestureDetector = new GestureDetector(context, gestureListener);
    }

    public NoScrollNestedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, gestureListener);
    }

    public NoScrollNestedListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gestureDetector = new GestureDetector(context, gestureListener);
    }

    @TargetApi(9)
    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        boolean result = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
        // Mostly horizontal steps return untouched, so sideways swipes leave the parent's
        // intercept state as it is.
        if (Math.abs(deltaX) > Math.abs(deltaY)) // 以横向滑动为主
            return result;
        // A negative deltaY at scrollY 0 means a downward drag with the list already at its top,
        // so the parent is allowed to intercept and scroll instead.
        if (scrollY == 0 && deltaY < 0) {
            setParentScrollDisallowInterceptTouchEvent(false);
        } else if (deltaY > 0 && parentScrollProvider != null && !parentScrollProvider.isParentScrollable()) {
            setParentScrollDisallowInterceptTouchEvent(false);
        }
        return result;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Blocking parent interception at the start of each gesture lets the list see the drag
        // first; the release paths above and below undo it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && parentScrollProvider != null && parentScrollProvider.isParentScrollable()) {
            setParentScrollDisallowInterceptTouchEvent(true);
        }
        // The gesture detector is consulted only on API level 8; when it consumes a scroll,
        // dispatch ends here without reaching the list.
        if (Build.VERSION.SDK_INT == 8) {
            if (gestureDetector.onTouchEvent(ev)) {
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private void setParentScrollDisallowInterceptTouchEvent(boolean disallowIntercept) {
        if (parentScrollProvider != null && parentScrollProvider.getParentViewGroup() != null) {
            parentScrollProvider.getParentViewGroup().requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }

    public void setParentScrollProvider(NestedScrollView.ParentScrollProvider parentScrollProvider) {
        this.parentScrollProvider = parentScrollProvider;
    }

    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // isTouchTop comes from the superclass; a mostly vertical scroll with negative
            // distanceY while it is set releases the parent and consumes the event.
            if (Math.abs(distanceX) < Math.abs(distanceY) && isTouchTop && distanceY < 0) {
                setParentScrollDisallowInterceptTouchEvent(false);
                return true;
            }
            return false;
        }
    };

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A huge AT_MOST height lets the list measure every row instead of being limited by its
        // parent; the shift keeps the size within the bits MeasureSpec leaves for size beside the
        // mode.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                        MeasureSpec.AT_MOST));
    }
}
