/*
 * Forwards a ScrollView's overscroll steps, finger lifts and scroll-position changes to one
 * optional OverScrollListener without changing how the view scrolls. Each hook runs the ScrollView
 * behaviour first and only then calls the listener if one is set, so the listener sees the state
 * after the superclass has acted. overScrollBy still returns the superclass result. The two
 * remaining overrides only delegate to ScrollView.
 */
package com.valsaro.minebex.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class OverScrollableScrollView extends ScrollView {

    /**
     * Only one listener is held; setting a new one replaces the old, and null turns every callback
     * off.
     */
    private OverScrollListener overScrollListener;

    public OverScrollableScrollView(Context context) {
        super(context);
    }

    public OverScrollableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OverScrollableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOverScrollListener(OverScrollListener listener) {
        overScrollListener = listener;
    }

    @TargetApi(9)
    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                   int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // Arguments go to the listener unchanged, after the superclass has applied the step.
        boolean ret = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX,
                scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
        if (overScrollListener != null) {
            overScrollListener.onOverScrolled(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                    maxOverScrollX, maxOverScrollY, isTouchEvent);
        }
        return ret;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean ret = super.onTouchEvent(ev);
        // Masking with ACTION_MASK strips the pointer index bits so the comparison is on the
        // action alone; only the final ACTION_UP, not a second finger's pointer-up, reaches
        // onTouchUp.
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
                if (overScrollListener != null) {
                    overScrollListener.onTouchUp();
                }
                break;
        }
        return ret;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // l and t are the new horizontal and vertical scroll offsets, and oldl and oldt the
        // previous ones, as ScrollView reports them.
        if (overScrollListener != null) {
            overScrollListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    /**
     * Implementers must supply all three methods; none has a default.
     */
    public interface OverScrollListener {
        void onOverScrolled(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                            int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent);

        void onTouchUp();

        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}
