/*
 * Stand-in for the pull-to-refresh library's base view (com.handmark.pulltorefresh, the app's
 * fork of it). Wraps a scrollable "refreshable view": pulling it down past its top edge (or up
 * past its bottom edge) shows a loading layout, and releasing far enough starts a refresh and
 * calls the OnRefreshListener; onRefreshComplete() hides the loading layout again.
 */
package com.handmark.pulltorefresh.library;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.handmark.pulltorefresh.library.config.PtrConfig;
import com.handmark.pulltorefresh.library.internal.BaseLoadingLayout;

import java.lang.reflect.Constructor;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    static final float FRICTION = 2.0f;
    static final int SMOOTH_SCROLL_DURATION_MS = 200;

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY;

        boolean permitsPullToRefresh() {
            return !(this == DISABLED || this == MANUAL_REFRESH_ONLY);
        }

        boolean showHeaderLoadingLayout() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean showFooterLoadingLayout() {
            return this == PULL_FROM_END || this == BOTH || this == MANUAL_REFRESH_ONLY;
        }
    }

    public enum Orientation {
        VERTICAL, HORIZONTAL
    }

    enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, MANUAL_REFRESHING
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    protected T mRefreshableView;
    private Mode mMode = Mode.PULL_FROM_START;
    private Mode mCurrentMode = Mode.PULL_FROM_START;
    private State mState = State.RESET;
    private BaseLoadingLayout mHeaderLayout;
    private BaseLoadingLayout mFooterLayout;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;
    private final int mTouchSlop;
    private float mInitialMotionY, mLastMotionY, mInitialMotionX, mLastMotionX;
    private boolean mIsBeingDragged;
    private ValueAnimator mScrollAnimator;

    public PullToRefreshBase(Context context) {
        this(context, (AttributeSet) null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        init(context, attrs);
    }

    public PullToRefreshBase(Context context, Mode mode) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mMode = mode;
        init(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(getPullToRefreshScrollDirection() == Orientation.HORIZONTAL ? HORIZONTAL : VERTICAL);
        setGravity(Gravity.CENTER);
        mRefreshableView = createRefreshableView(context, attrs);
        // Made with the wrapper's attributes, it takes none of the wrapper's id, or their saved states clash.
        if (mRefreshableView.getId() == getId()) {
            mRefreshableView.setId(View.NO_ID);
        }
        super.addView(mRefreshableView, -1, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
        mHeaderLayout = createLoadingLayout(context, Mode.PULL_FROM_START, attrs);
        mFooterLayout = createLoadingLayout(context, Mode.PULL_FROM_END, attrs);
        updateUIForMode();
    }

    /** Children given in a layout go into the refreshable view, as in the library. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (!(mRefreshableView instanceof ViewGroup)) {
            throw new UnsupportedOperationException("Refreshable View is not a ViewGroup so can't addView");
        }
        ((ViewGroup) mRefreshableView).addView(child, index, params);
    }

    /** The loading layout PtrConfig names, or a plain spinner when none is configured. */
    private BaseLoadingLayout createLoadingLayout(Context context, Mode mode, AttributeSet attrs) {
        Class<? extends BaseLoadingLayout> cls = PtrConfig.getLoadingLayoutCls();
        if (cls != null) {
            try {
                Constructor<? extends BaseLoadingLayout> ctor = cls.getConstructor(
                        Context.class, Mode.class, Orientation.class, AttributeSet.class);
                BaseLoadingLayout layout = ctor.newInstance(context, mode, getPullToRefreshScrollDirection(), attrs);
                layout.setVisibility(View.INVISIBLE);
                return layout;
            } catch (Exception e) {
                throw new IllegalStateException("Cannot create loading layout " + cls.getName(), e);
            }
        }
        BaseLoadingLayout layout = new SpinnerLoadingLayout(context, mode, getPullToRefreshScrollDirection());
        layout.setVisibility(View.INVISIBLE);
        return layout;
    }

    // ---- what subclasses supply ----

    public abstract Orientation getPullToRefreshScrollDirection();

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    // ---- public API ----

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final Mode getMode() {
        return mMode;
    }

    public final void setMode(Mode mode) {
        if (mode != mMode) {
            mMode = mode;
            updateUIForMode();
        }
    }

    public final boolean isPullToRefreshEnabled() {
        return mMode.permitsPullToRefresh();
    }

    public final boolean isRefreshing() {
        return mState == State.REFRESHING || mState == State.MANUAL_REFRESHING;
    }

    public final void setRefreshing() {
        setRefreshing(true);
    }

    public final void setRefreshing(boolean doScroll) {
        if (!isRefreshing()) {
            setState(State.MANUAL_REFRESHING, doScroll);
        }
    }

    public final void onRefreshComplete() {
        if (isRefreshing()) {
            setState(State.RESET, true);
        }
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    public BaseLoadingLayout getHeaderLayout() {
        return mHeaderLayout;
    }

    /** Replaces the header loading layout. */
    public void setHeaderLayout(BaseLoadingLayout headerLayout) {
        if (headerLayout == null || headerLayout == mHeaderLayout) {
            return;
        }
        if (mHeaderLayout != null && mHeaderLayout.getParent() == this) {
            removeView(mHeaderLayout);
        }
        mHeaderLayout = headerLayout;
        updateUIForMode();
    }

    // ---- internals ----

    final State getState() {
        return mState;
    }

    private void updateUIForMode() {
        if (mHeaderLayout.getParent() == this) {
            removeView(mHeaderLayout);
        }
        if (mMode.showHeaderLoadingLayout()) {
            super.addView(mHeaderLayout, 0, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (mFooterLayout.getParent() == this) {
            removeView(mFooterLayout);
        }
        if (mMode.showFooterLoadingLayout()) {
            super.addView(mFooterLayout, -1, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        refreshLoadingViewsSize();
        mCurrentMode = mMode != Mode.BOTH ? mMode : Mode.PULL_FROM_START;
    }

    /** Hides the loading layouts above and below the content with negative padding. */
    private void refreshLoadingViewsSize() {
        int headerHeight = 0, footerHeight = 0;
        if (mMode.showHeaderLoadingLayout()) {
            headerHeight = measuredHeight(mHeaderLayout);
        }
        if (mMode.showFooterLoadingLayout()) {
            footerHeight = measuredHeight(mFooterLayout);
        }
        setPadding(getPaddingLeft(), -headerHeight, getPaddingRight(), -footerHeight);
    }

    private int measuredHeight(View v) {
        if (v.getHeight() > 0) {
            return v.getHeight();
        }
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        v.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return v.getMeasuredHeight();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        post(new Runnable() {
            @Override
            public void run() {
                refreshLoadingViewsSize();
                requestLayout();
            }
        });
    }

    private boolean isReadyForPull() {
        switch (mMode) {
            case PULL_FROM_START:
                return isReadyForPullStart();
            case PULL_FROM_END:
                return isReadyForPullEnd();
            case BOTH:
                return isReadyForPullEnd() || isReadyForPullStart();
            default:
                return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!isPullToRefreshEnabled()) {
            return false;
        }
        final int action = event.getAction();
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            mIsBeingDragged = false;
            return false;
        }
        if (action != MotionEvent.ACTION_DOWN && mIsBeingDragged) {
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_MOVE: {
                if (isRefreshing()) {
                    return true;
                }
                if (isReadyForPull()) {
                    final float y = event.getY(), x = event.getX();
                    final float diff = y - mLastMotionY;
                    final float oppositeDiff = x - mLastMotionX;
                    if (Math.abs(diff) > mTouchSlop && Math.abs(diff) > Math.abs(oppositeDiff)) {
                        if (mMode.showHeaderLoadingLayout() && diff >= 1f && isReadyForPullStart()) {
                            mLastMotionY = y;
                            mLastMotionX = x;
                            mIsBeingDragged = true;
                            mCurrentMode = Mode.PULL_FROM_START;
                        } else if (mMode.showFooterLoadingLayout() && diff <= -1f && isReadyForPullEnd()) {
                            mLastMotionY = y;
                            mLastMotionX = x;
                            mIsBeingDragged = true;
                            mCurrentMode = Mode.PULL_FROM_END;
                        }
                    }
                }
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                if (isReadyForPull()) {
                    mLastMotionY = mInitialMotionY = event.getY();
                    mLastMotionX = mInitialMotionX = event.getX();
                    mIsBeingDragged = false;
                }
                break;
            }
            default:
                break;
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isPullToRefreshEnabled()) {
            return false;
        }
        if (isRefreshing()) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN && event.getEdgeFlags() != 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (mIsBeingDragged) {
                    mLastMotionY = event.getY();
                    mLastMotionX = event.getX();
                    pullEvent();
                    return true;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                if (isReadyForPull()) {
                    mLastMotionY = mInitialMotionY = event.getY();
                    mLastMotionX = mInitialMotionX = event.getX();
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    if (mState == State.RELEASE_TO_REFRESH
                            && (mOnRefreshListener != null || mOnRefreshListener2 != null)) {
                        setState(State.REFRESHING, true);
                        return true;
                    }
                    if (isRefreshing()) {
                        smoothScrollTo(0);
                        return true;
                    }
                    setState(State.RESET, true);
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    private void pullEvent() {
        final int newScrollValue;
        final int itemDimension;
        if (mCurrentMode == Mode.PULL_FROM_END) {
            newScrollValue = Math.round(Math.max(mInitialMotionY - mLastMotionY, 0) / FRICTION);
            itemDimension = mFooterLayout.getContentSize();
        } else {
            newScrollValue = Math.round(Math.min(mInitialMotionY - mLastMotionY, 0) / FRICTION);
            itemDimension = mHeaderLayout.getContentSize();
        }
        setHeaderScroll(newScrollValue);
        if (newScrollValue != 0 && !isRefreshing()) {
            float scale = itemDimension > 0 ? Math.abs(newScrollValue) / (float) itemDimension : 1f;
            BaseLoadingLayout layout = mCurrentMode == Mode.PULL_FROM_END ? mFooterLayout : mHeaderLayout;
            layout.onPull(scale);
            if (mState != State.PULL_TO_REFRESH && itemDimension >= Math.abs(newScrollValue)) {
                setState(State.PULL_TO_REFRESH, false);
            } else if (mState == State.PULL_TO_REFRESH && itemDimension < Math.abs(newScrollValue)) {
                setState(State.RELEASE_TO_REFRESH, false);
            }
        }
    }

    /** Scrolls the loading layouts into view; negative values show the header. */
    final void setHeaderScroll(int value) {
        final int maximumPullScroll = Math.round(Math.max(getWidth(), getHeight()) / FRICTION);
        if (maximumPullScroll > 0) {
            value = Math.min(maximumPullScroll, Math.max(-maximumPullScroll, value));
        }
        if (value < 0) {
            mHeaderLayout.setVisibility(View.VISIBLE);
            mHeaderLayout.headerScroll(getPullToRefreshScrollDirection(), value);
        } else if (value > 0) {
            mFooterLayout.setVisibility(View.VISIBLE);
            mFooterLayout.headerScroll(getPullToRefreshScrollDirection(), value);
        } else {
            mHeaderLayout.setVisibility(View.INVISIBLE);
            mFooterLayout.setVisibility(View.INVISIBLE);
        }
        scrollTo(0, value);
    }

    final void smoothScrollTo(int scrollValue) {
        smoothScrollTo(scrollValue, null);
    }

    private void smoothScrollTo(final int scrollValue, final Runnable onFinished) {
        if (mScrollAnimator != null) {
            mScrollAnimator.cancel();
        }
        final int oldScrollValue = getScrollY();
        if (oldScrollValue == scrollValue) {
            if (onFinished != null) {
                onFinished.run();
            }
            return;
        }
        mScrollAnimator = ValueAnimator.ofInt(oldScrollValue, scrollValue);
        mScrollAnimator.setDuration(SMOOTH_SCROLL_DURATION_MS);
        mScrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeaderScroll((Integer) animation.getAnimatedValue());
            }
        });
        mScrollAnimator.addListener(new android.animation.AnimatorListenerAdapter() {
            private boolean canceled;

            @Override
            public void onAnimationCancel(android.animation.Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                if (!canceled && onFinished != null) {
                    onFinished.run();
                }
            }
        });
        mScrollAnimator.start();
    }

    private void setState(State state, boolean doScroll) {
        mState = state;
        switch (state) {
            case RESET:
                mIsBeingDragged = false;
                mHeaderLayout.reset();
                mFooterLayout.reset();
                smoothScrollTo(0);
                break;
            case PULL_TO_REFRESH:
                (mCurrentMode == Mode.PULL_FROM_END ? mFooterLayout : mHeaderLayout).pullToRefresh();
                break;
            case RELEASE_TO_REFRESH:
                (mCurrentMode == Mode.PULL_FROM_END ? mFooterLayout : mHeaderLayout).releaseToRefresh();
                break;
            case REFRESHING:
            case MANUAL_REFRESHING:
                onRefreshing(doScroll);
                break;
            default:
                break;
        }
    }

    private void onRefreshing(boolean doScroll) {
        if (mMode.showHeaderLoadingLayout()) {
            mHeaderLayout.refreshing();
        }
        if (mMode.showFooterLoadingLayout()) {
            mFooterLayout.refreshing();
        }
        Runnable callListener = new Runnable() {
            @Override
            public void run() {
                callRefreshListener();
            }
        };
        if (doScroll) {
            int target = mCurrentMode == Mode.PULL_FROM_END
                    ? mFooterLayout.getContentSize() : -mHeaderLayout.getContentSize();
            smoothScrollTo(target, callListener);
        } else {
            callListener.run();
        }
    }

    private void callRefreshListener() {
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            if (mCurrentMode == Mode.PULL_FROM_END) {
                mOnRefreshListener2.onPullUpToRefresh(this);
            } else {
                mOnRefreshListener2.onPullDownToRefresh(this);
            }
        }
    }

    /** The loading layout used when PtrConfig names none: a centred spinner. */
    private static final class SpinnerLoadingLayout extends BaseLoadingLayout {
        private final ProgressBar mProgress;

        SpinnerLoadingLayout(Context context, Mode mode, Orientation scrollDirection) {
            super(context, mode, scrollDirection, null);
            mProgress = new ProgressBar(context);
            int size = Math.round(32 * context.getResources().getDisplayMetrics().density);
            int pad = size / 2;
            setPadding(0, pad, 0, pad);
            addView(mProgress, new LayoutParams(size, size, Gravity.CENTER));
            reset();
        }

        @Override
        public int getContentSize() {
            return getHeight();
        }

        @Override
        public void onPull(float scaleOfLayout) {
            mProgress.setRotation(scaleOfLayout * 360f);
        }

        @Override
        public void headerScroll(Orientation scrollDirection, int contentOffset) {
        }

        @Override
        public void pullToRefresh() {
            mProgress.setIndeterminate(false);
        }

        @Override
        public void refreshing() {
            mProgress.setIndeterminate(true);
        }

        @Override
        public void releaseToRefresh() {
            mProgress.setIndeterminate(false);
        }

        @Override
        public void reset() {
            mProgress.setIndeterminate(false);
            mProgress.setRotation(0f);
        }
    }
}
