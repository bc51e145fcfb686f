/*
 * Extends ListView to load more rows at the bottom, either at once (AUTO) or after the user taps a
 * footer (MANUAL). The list registers itself as its own scroll listener and forwards every scroll
 * event to any listener set by the caller. When onScroll sees the last row visible, no load footer
 * shown and the helper reporting more data, it adds a footer and in AUTO mode calls onLoadMore.
 * The caller then ends the cycle with onLoadComplete, which removes the footer, or onLoadError,
 * which swaps in a tap-to-retry footer. Footers added by this class go through super so they stay
 * out of mFooterViewCount.
 */
package com.valsaro.minebex.views;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.valsaro.minebex.base.R;
import com.valsaro.minebex.utils.LogUtils;

/**
 * 滚动到底部时自动或手动加载更多的ListView
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Updated only in onScrollStateChanged, from the positions onScroll last stored.
     */
    protected boolean isTouchTop;
    protected boolean isTouchBottom;
    protected int mFirstVisibleItem;
    protected int mVisibleItemCount;
    protected int mTotalItemCount;
    /**
     * The load footer currently attached, or null when none is shown; onLoadComplete and
     * onLoadError rely on this reference to remove it.
     */
    protected View mFootView;

    /**
     * Counts only footers added through the public addFooterView; the class's own load footer is
     * added with super.addFooterView and is left out, so the two counts differ exactly while a
     * load footer is attached.
     */
    private int mFooterViewCount = 0;

    protected LoadMode mMode = LoadMode.AUTO;// 默认是自动模式，滑动到最底端自动加载

    protected OnloadMoreHelper mOnloadMoreHelper;

    public enum LoadMode {
        AUTO, MANUAL
    }


    public LoadMoreListView(Context context) {
        super(context);
        init();
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Uses super because the overridden setOnScrollListener only stores the caller's listener
        // and would not register this object.
        super.setOnScrollListener(this);
    }

    private AbsListView.OnScrollListener mScrollListener;

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        // The caller's listener is never registered with ListView; it is fed from this class's own
        // callbacks.
        mScrollListener = listener;
    }

    /**
     * 设置加载更多的监听器
     */
    public void setOnLoadMoreHelper(OnloadMoreHelper helper) {
        mOnloadMoreHelper = helper;
    }

    /**
     * 滚动到底端
     */
    private boolean isBottomTouched() {
        return isTouchBottom;
    }

    public void setMode(LoadMode mode) {
        mMode = mode;
    }


    /**
     * 加载完成，移除footView
     */
    public void onLoadComplete() {
        if (mFootView != null) {
            super.removeFooterView(mFootView);
            mFootView = null;
        }
    }

    /**
     * 加载更多失败
     */
    public void onLoadError() {
        // Does nothing if no load footer is shown. Otherwise it replaces the footer with a MANUAL
        // one whatever mMode is, so retrying needs a tap.
        if (mFootView != null) {
            super.removeFooterView(mFootView);
            mFootView = null;

            super.addFooterView(createFootView(LoadMode.MANUAL), null, true);
        }
    }

    private View getFootView() {
        return createFootView(mMode);
    }

    /**
     * 生成footView（loading）
     */
    private View createFootView(LoadMode mode) {

        // Both branches store the new view in mFootView as well as returning it, which keeps the
        // field pointing at the attached footer.
        if (mode == LoadMode.AUTO) {
            if (mOnloadMoreHelper != null) {
                mFootView = mOnloadMoreHelper.getAutoFootView();
            }
            if (mFootView == null) {// 外接自定义布局是空的话，给个默认的
                mFootView = LayoutInflater.from(getContext()).inflate(
                        R.layout.loading_view, null);
            }
        } else {
            if (mOnloadMoreHelper != null) {
                mFootView = mOnloadMoreHelper.getManualFootView();
            }
            if (mFootView == null) {
                mFootView = LayoutInflater.from(getContext()).inflate(
                        R.layout.manual_loading_view, null);
            }
            // Tapping swaps the manual footer for an AUTO loading footer and starts the load;
            // mOnloadMoreHelper is called here without a null check.
            mFootView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoadMoreListView.super.removeFooterView(mFootView);
                    LoadMoreListView.super.addFooterView(createFootView(LoadMode.AUTO), null, true);
                    mOnloadMoreHelper.onLoadMore();
                }
            });
        }
        return mFootView;
    }

    /**
     * Old ListView versions only accept footers added after setAdapter if a header or footer
     * existed when setAdapter ran, since that makes ListView wrap the adapter. A throwaway header
     * forces that wrapping and is removed right after.
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        // 没有header和footer时，临时添加一个headerView后再设置adapter
        View theFirstHeaderView = null;
        if (getFooterViewsCount() + getHeaderViewsCount() == 0) {
            theFirstHeaderView = new View(getContext());
            addHeaderView(theFirstHeaderView);
        }

        super.setAdapter(adapter);

        if (theFirstHeaderView != null) {
            removeHeaderView(theFirstHeaderView);
        }
    }

    @Override
    public void addFooterView(View v, Object data, boolean isSelectable) {
        super.addFooterView(v, data, isSelectable);
        mFooterViewCount++;
    }

    @Override
    public boolean removeFooterView(View v) {
        if (super.removeFooterView(v)) {
            mFooterViewCount--;
            return true;
        }
        return false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        LogUtils.d("dev", "onScrollStateChanged");
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE ||
                (Build.VERSION.SDK_INT == Build.VERSION_CODES.FROYO
                        && scrollState == OnScrollListener.SCROLL_STATE_FLING)) {// 2.2版本上fling状态也按停止处理
            isTouchTop = mFirstVisibleItem == 0;
            // Requires a scrolled list (first visible > 0), so a list that fits on one screen
            // never counts as at the bottom. With first 5, visible 10 and total 15 the bottom is
            // reached.
            isTouchBottom = mVisibleItemCount + mFirstVisibleItem == mTotalItemCount && mFirstVisibleItem > 0;
        } else {
            isTouchTop = isTouchBottom = false;
        }
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        LogUtils.d("dev", "onScroll");
        mVisibleItemCount = visibleItemCount;
        mFirstVisibleItem = firstVisibleItem;
        mTotalItemCount = totalItemCount;
        int lastVisibleItem = mVisibleItemCount + mFirstVisibleItem;
        // 只有外部没有添加footer时，滚动到底部才添加加载更多的footView
        if (getFooterViewsCount() == mFooterViewCount && lastVisibleItem == mTotalItemCount && mFirstVisibleItem > 0) {
            if (mOnloadMoreHelper != null && mOnloadMoreHelper.hasMoreData()) {
                super.addFooterView(getFootView(), null, true);

                if (mMode == LoadMode.AUTO) {
                    mOnloadMoreHelper.onLoadMore();
                }
            }
        }

        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem,
                    visibleItemCount, totalItemCount);
        }
    }

    /**
     * 加载更多的回调
     */
    public static abstract class OnloadMoreHelper {

        /**
         * Called when a page should load. The caller must end it with onLoadComplete or
         * onLoadError to remove the footer.
         */
        public abstract void onLoadMore();

        /**
         * 是否需要显示加载更多,如果返回false则不显示加载更多
         */
        public abstract boolean hasMoreData();

        /**
         * 自动加载更多的View，返回null时使用默认布局
         */
        public View getAutoFootView() {
            return null;
        }

        /**
         * 手动加载更多的View，返回null时使用默认布局
         */
        public View getManualFootView() {
            return null;
        }

    }

}
