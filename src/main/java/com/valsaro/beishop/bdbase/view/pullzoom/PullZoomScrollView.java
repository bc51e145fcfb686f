/*
 * Supplies the ScrollView for a pull-to-zoom container, with isReadyForPullStart reporting true
 * only while it is scrolled to the very top. On API 9 and later the created view is an
 * OverScrollScrollView that passes over-scroll, scroll changes and finger release on to the
 * listener set with setOverScrollListener, each after the ScrollView's own handling.
 */
package com.valsaro.beishop.bdbase.view.pullzoom;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.valsaro.beishop.bdbase.R;

/**
 * 下拉放大ScrollView，实现了拉伸效果
 */
public class PullZoomScrollView extends PullZoomRefreshBase<ScrollView> {

    /**
     * Set on the outer view and read by the inner scroll view; while it is null, no events are
     * passed on.
     */
    private PullToRefreshScrollView.OverScrollListener overScrollListener;

    public PullZoomScrollView(Context context) {
        super(context);
    }

    public PullZoomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public void setOverScrollListener(PullToRefreshScrollView.OverScrollListener listener){
        overScrollListener = listener;
    }

    @Override
    protected boolean isReadyForPullStart() {
        // Any scroll offset, even 1 px, blocks the pull.
        return mRefreshableView.getScrollY() == 0;
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        ScrollView scrollView;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            scrollView = new OverScrollScrollView(context, attrs);
        } else {
            scrollView = new ScrollView(context, attrs);
        }
        // A fixed id lets the view be found by id and lets its scroll state be saved and restored.
        scrollView.setId(R.id.scrollview);
        return scrollView;
    }

    public interface OverScrollListener {
        void onOverScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent);
        void onScrollChanged(int l, int t, int oldl, int oldt);
        void onReleaseTouch();
    }

    @TargetApi(9)
    final class OverScrollScrollView extends ScrollView {

        public OverScrollScrollView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
            // The super result is returned unchanged, so the listener only observes over-scroll
            // and cannot alter it.
            boolean res = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
            if (overScrollListener!=null) {
                overScrollListener.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
            }
            return res;
        }

        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            super.onScrollChanged(l, t, oldl, oldt);
            if (overScrollListener != null) {
                overScrollListener.onScrollChanged(l, t, oldl, oldt);
            }
        }

        /**
         * How far the content can scroll: the child height minus the padded inner height, never
         * negative. A 1500 child in a 1000 view with 20 top and 20 bottom padding gives 1500 - 960
         * = 540.
         */
        public int getScrollableHeight() {
            if (this.getChildCount() > 0) {
                return Math.max(0, this.getChildAt(0).getHeight() - (this.getHeight() - this.getPaddingBottom() - this.getPaddingTop()));
            } else {
                return 0;
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            boolean result = super.onTouchEvent(event);
            int action = event.getAction();
            // Masking drops the pointer index bits, so release is reported for ACTION_UP only, not
            // for a cancel or for a secondary pointer going up.
            if ((action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                if (overScrollListener != null) {
                    overScrollListener.onReleaseTouch();
                }
            }
            return result;
        }

    }
}
