/*
 * Nests a list inside a parent scroll container, and the parent's ViewGroup decides which of the
 * two receives a drag. On ACTION_DOWN, while the provider reports the parent as scrollable, the
 * list claims the gesture with requestDisallowInterceptTouchEvent(true). It releases the gesture
 * to the parent when the list is at its first row and the finger drags down, when overscroll hits
 * the top, or when scrolling down while the parent cannot scroll. isTop is kept current by an
 * internal scroll listener, which also forwards events to an optional OnListViewScrollListener.
 * Nothing is coordinated until setParentScrollProvider is called.
 */
package com.valsaro.minebex.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.AbsListView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;

/**
 * 该listview需要传入parent滚动容器后才能正确处理滚动事件的嵌套。
 * 列表滚动到顶部后如果继续往顶部滑动，则把事件交还给父容器处理
 */
public class NestedListView extends AutoLoadMoreListView {

    private GestureDetector mGestureDetector;

    /**
     * True while the first visible position is 0; it tracks the first row being visible, not an
     * exact pixel offset of zero.
     */
    public Boolean isTop = true;

    private NestedScrollView.ParentScrollProvider parentScrollProvider;

    //标记 NestedListView的手势代理事件
    private GestureDetector.SimpleOnGestureListener mGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

            //当手势滚动时，X轴方向的滚动小于Y轴方向的滚动，并且listView滚动到了顶部，并且往上滚动，让父容器处于能够滚动的状态
            if (Math.abs(distanceX) < Math.abs(distanceY) && isTop && distanceY < 0) {
                setParentScrollDisallowInterceptTouchEvent(false);
                return true;
            } else {
                return false;
            }
        }
    };

    //标记 NestedListView的滚动监听事件
    private AbsListView.OnScrollListener mListViewOnScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (view.getFirstVisiblePosition() == 0) {
                setParentScrollDisallowInterceptTouchEvent(false);
                isTop = true;
            } else {
                isTop = false;
            }
            if (mOnListViewScrollListener != null) {
                mOnListViewScrollListener.onListViewStateChanged(view, scrollState);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (firstVisibleItem == 0) {
                setParentScrollDisallowInterceptTouchEvent(false);
                isTop = true;
            } else {
                isTop = false;
            }
            if (mOnListViewScrollListener != null) {
                mOnListViewScrollListener.onListViewScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        }
    };

    private OnListViewScrollListener mOnListViewScrollListener;


    public NestedListView(Context context) {
        super(context);
        mGestureDetector = new GestureDetector(context, mGestureListener);
        // Field initializers run before the constructor body, so mListViewOnScrollListener is
        // already built here.
        setOnScrollListener(mListViewOnScrollListener);
    }

    public NestedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, mGestureListener);
        setOnScrollListener(mListViewOnScrollListener);
    }

    public void setOnListViewScrollListener(OnListViewScrollListener listener) {
        mOnListViewScrollListener = listener;
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX,
                                   int scrollY, int scrollRangeX, int scrollRangeY,
                                   int maxOverScrollX, int maxOverScrollY,
                                   boolean isTouchEvent) {

        boolean overScrollBy = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);

        // Same release rules as NestedScrollView: ignore mostly horizontal moves, release when
        // pulled past the top, and release on downward scroll when the parent cannot scroll.
        if (Math.abs(deltaX) > Math.abs(deltaY)) {
            // 横滑事件，不处理
        } else if (scrollY == 0 && deltaY < 0) {
            // 滚动到顶部了，还往上滚动
            setParentScrollDisallowInterceptTouchEvent(false);
        } else if (deltaY > 0) {
            if (parentScrollProvider != null) {
                if (!parentScrollProvider.isParentScrollable()) {
                    setParentScrollDisallowInterceptTouchEvent(false);
                }
            }
        }
        return overScrollBy;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (parentScrollProvider != null) {
                    if (parentScrollProvider.isParentScrollable()) {
                        // 和父节点的滚动抢占事件
                        setParentScrollDisallowInterceptTouchEvent(true);
                    }
                }
                break;
            default:
                break;
        }
        // A gesture the detector consumes, the hand-off drag at the top, is not passed to the
        // list, so the list itself does not move while the parent takes over.
        if (mGestureDetector.onTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }


    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    /**
     * 设置父元素的event dispatch
     */
    public void setParentScrollDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // Silently does nothing without a provider or parent ViewGroup.
        if (parentScrollProvider != null && parentScrollProvider.getParentViewGroup() != null) {
            parentScrollProvider.getParentViewGroup().requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }

    /**
     * 设置父滚动容器
     */
    public void setParentScrollProvider(NestedScrollView.ParentScrollProvider provider) {
        parentScrollProvider = provider;
    }

    /**
     * 监听listview的滚动状态
     */
    public interface OnListViewScrollListener {
        void onListViewStateChanged(AbsListView view, int scrollState);

        void onListViewScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

}
