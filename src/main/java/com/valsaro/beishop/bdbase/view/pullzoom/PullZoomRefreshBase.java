/*
 * Turns a downward drag at the top of a subclass-created content view into a pull-to-refresh
 * gesture that grows a loading header and stretches a separately supplied zoom view.
 * onInterceptTouchEvent decides when a drag starts, and onTouchEvent feeds moves into handleDrag,
 * which accumulates a non-positive pullOffset and switches state between PULL_TO_REFRESH and
 * RELEASE_TO_REFRESH. On release, setState starts a height animation whose end marks REFRESHING,
 * starts the header spinner, notifies the listener and arms a timeout. onRefreshComplete or that
 * timeout then run the reset animation back to the zoom view's base height. setZoomView must be
 * called before any drag or refresh, because those paths resize the zoom view.
 */
package com.valsaro.beishop.bdbase.view.pullzoom;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public abstract class PullZoomRefreshBase<T extends View> extends FrameLayout implements IPullZoomRefresh<T> {

    static final boolean DEBUG = true;

    /**
     * Bundle keys for the saved state int and for the frame's own saved state, used by
     * onSaveInstanceState and onRestoreInstanceState.
     */
    static final String STATE_STATE = "ptr_state";
    static final String STATE_SUPER = "ptr_super";

    /**
     * Lower and upper bounds, in milliseconds, for getAnimationDuration.
     */
    public static final int SMOOTH_SCROLL_DURATION_MS = 200;
    public static final int SMOOTH_SCROLL_LONG_DURATION_MS = 325;

    /**
     * handleDrag divides finger travel by this value, so the pull moves half as far as the finger.
     */
    static final float FRICTION = 2.0f;
    static final boolean USE_HW_LAYERS = false;

    /**
     * Last touch point. handleDrag replaces it on every move, so pullOffset grows by per-event
     * deltas.
     */
    private float initialTouchX, initialTouchY;
    /**
     * Holds -1 until an intercepted ACTION_DOWN sets it. handleDrag falls back to the action index
     * when this id is not in the event.
     */
    private int activePointerId = -1;

    /**
     * Minimum vertical travel before a move can start a drag, read from ViewConfiguration in
     * initView.
     */
    private int touchSlop;
    private boolean isBeingDragged = false;
    /**
     * setState writes only the two pull states here. The refresh animation's end writes
     * REFRESHING, and onResetAnimationEnd writes RESET.
     */
    private State state = State.RESET;

    private boolean filterTouchEvents = true;

    /**
     * When false, setHeaderScroll leaves the header's visibility alone. onResetAnimationEnd
     * switches it back on.
     */
    private boolean loadingLayoutVisibilityChanges = true;

    private FrameLayout refreshableViewWrapper;
    private HeaderScrollListener headerScrollListener;

    private OnRefreshListener<T> refreshListener;

    /**
     * Delay after onRefresh before the timeout runnable resets a refresh that was never completed.
     */
    private long refreshTimeoutMs = 5000;

    private Runnable timeoutRunnable = null;

    private View zoomView;
    /**
     * Each animator is created on first use and then reused. Later runs only update its start
     * value, end value and duration.
     */
    private ValueAnimator refreshAnimator, resetAnimator;


    /**
     * 下拉偏移量（不大于0），由onTouch方法中手指移动的距离计算得来
     */
    private int pullOffset = 0;

    T mRefreshableView;

    protected BaseZoomLoadingLayout mHeaderLayout;
    /**
     * Height of the zoom view when it is not stretched. Every stretch and every animation target
     * is measured from this value.
     */
    public int mZoomViewHeight;

    public PullZoomRefreshBase(Context context) {
        super(context);
        initView(context, null);
    }

    public PullZoomRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    /**
     * Children added from outside, such as XML children, go into the refreshable view instead of
     * this frame. Internal views use addViewInternal, which reaches FrameLayout.addView directly.
     * This method throws when the refreshable view cannot hold children.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        T refreshableView = getRefreshableView();

        if (refreshableView instanceof ViewGroup) {
            ((ViewGroup) refreshableView).addView(child, index, params);
        } else {
            throw new UnsupportedOperationException("Refreshable View is not a ViewGroup so can't addView");
        }
    }

    @Override
    public final boolean getFilterTouchEvents() {
        return filterTouchEvents;
    }

    @Override
    public final T getRefreshableView() {
        return mRefreshableView;
    }

    @Override
    public final State getState() {
        return state;
    }


    /**
     * While the refresh animation runs the state is still RELEASE_TO_REFRESH. This therefore
     * returns false until the animation's end sets REFRESHING.
     */
    @Override
    public final boolean isRefreshing() {
        return state == State.REFRESHING || state == State.MANUAL_REFRESHING;
    }


    /**
     * Decides whether this frame takes the gesture from the content view. It returns true once a
     * vertical downward move past touchSlop starts while the content is at its top. It also
     * returns true for every move while refreshing, so the content cannot scroll.
     */
    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {

        final int action = event.getAction();
        // An up or cancel ends any drag and hands the event stream back to the content.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            isBeingDragged = false;
            return false;
        }


        // Once a drag is in progress, every following event is intercepted without checking again.
        if (action != MotionEvent.ACTION_DOWN && isBeingDragged) {
            return true;
        }

        switch (action) {

            case MotionEvent.ACTION_MOVE: {

                if (isRefreshing()) {
                    return true;
                }

                if (isReadyForPullStart()) {
                    final float y = event.getY(), x = event.getX();
                    final float diff, oppositeDiff, absDiff;

                    diff = y - initialTouchY;
                    oppositeDiff = x - initialTouchX;

                    absDiff = Math.abs(diff);

                    // With filtering on, the vertical travel must also exceed the horizontal. For
                    // example, with a touchSlop of 8, moving 20px down and 30px sideways starts no
                    // drag, while 20px down and 5px sideways does.
                    if (absDiff > touchSlop && (!filterTouchEvents || absDiff > Math.abs(oppositeDiff))) {
                        // Only downward movement counts. The touch point is reset here, so the
                        // first handleDrag delta leaves out the slop already travelled.
                        if (diff >= 1f && isReadyForPullStart()) {
                            initialTouchY = y;
                            initialTouchX = x;
                            isBeingDragged = true;
                        }
                    }
                }
                break;
            }

            case MotionEvent.ACTION_DOWN: {
                // Records the start point and clears pullOffset only when the content is at its
                // top.
                if (isReadyForPullStart()) {
                    initialTouchY = event.getY();
                    initialTouchX = event.getX();
                    isBeingDragged = false;
                    activePointerId = event.getPointerId(0);
                    pullOffset = 0;
                }
                break;
            }
        }

        return isBeingDragged;
    }

    /**
     * Cancels the pending timeout. Only when the state is REFRESHING or MANUAL_REFRESHING does it
     * start the reset animation.
     */
    @Override
    public void onRefreshComplete() {
        if (timeoutRunnable != null) {
            removeCallbacks(timeoutRunnable);
        }

        if (isRefreshing()) {
            setState(State.RESET);
        }

    }


    /**
     * While refreshing, every event is consumed so that no new pull can start. Otherwise only
     * moves during an intercepted drag, and the release that ends it, are consumed.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (isRefreshing()) {
            return true;
        }
        // A down that touches a screen edge is ignored.
        if (event.getAction() == MotionEvent.ACTION_DOWN && event.getEdgeFlags() != 0) {
            return false;
        }
        int actionMasked = event.getActionMasked();
        switch (actionMasked) {

            case MotionEvent.ACTION_DOWN:
            {
                if (isReadyForPullStart()) {
                    initialTouchY = event.getY();
                    initialTouchX = event.getX();
                    return true;
                }
                return false;
            }

            // A second finger becomes the tracked pointer and the reference point, so the pull
            // continues from its position without a jump.
            case MotionEvent.ACTION_POINTER_DOWN: {
                int newIndex = event.getActionIndex();
                activePointerId = event.getPointerId(newIndex);
                initialTouchY = event.getY(newIndex);
                initialTouchX = event.getX(newIndex);
                return false;
            }

            case MotionEvent.ACTION_MOVE: {
                if (isBeingDragged) {
                    handleDrag(event);
                    return true;
                }
                return false;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (isBeingDragged) {
                    isBeingDragged = false;
                    // Releasing in RELEASE_TO_REFRESH with a listener set starts a refresh. Any
                    // other release, including one with no listener, zeroes pullOffset and
                    // animates the zoom view back.
                    if (state == State.RELEASE_TO_REFRESH && null != refreshListener) {
                        setState(State.REFRESHING);
                        return true;
                    } else {
                        pullOffset = 0;
                        setState(State.RESET);
                        return true;
                    }
                } else {
                    return false;
                }
            }
            default: {
                return false;
            }
        }
    }

    @Override
    public final void setFilterTouchEvents(boolean filterEvents) {
        this.filterTouchEvents = filterEvents;
    }

    /**
     * Long-click behaviour is forwarded to the content view.
     */
    @Override
    public void setLongClickable(boolean longClickable) {
        getRefreshableView().setLongClickable(longClickable);
    }

    @Override
    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        refreshListener = listener;
    }


    /**
     * RELEASE_TO_REFRESH is stored first because the refresh animation's end only switches to
     * REFRESHING, shows the spinner and calls the listener from that state.
     */
    @Override
    public final void setRefreshing() {
        if (!isRefreshing()) {
            state = State.RELEASE_TO_REFRESH;
            setState(State.MANUAL_REFRESHING);
        }
    }





    /**
     * Each state carries an int, and that int is what onSaveInstanceState stores.
     */
    public enum State {
        RESET(0x0),
        PULL_TO_REFRESH(0x1),

        RELEASE_TO_REFRESH(0x2),

        REFRESHING(0x8), MANUAL_REFRESHING(0x9),
        OVERSCROLLING(0x10);

        /**
         * Any int without a matching state, such as 0x5, maps to RESET.
         */
        static State mapIntToValue(final int stateInt) {
            for (State value : State.values()) {
                if (stateInt == value.getIntValue()) {
                    return value;
                }
            }
            return RESET;
        }

        private int mIntValue;

        State(int intValue) {
            mIntValue = intValue;
        }

        int getIntValue() {
            return mIntValue;
        }
    }

    /**
     * Only the two pull states are stored here. The refreshing states and RESET start animations,
     * and the ends of those animations update the field.
     */
    final void setState(State state) {
        switch (state) {
            case MANUAL_REFRESHING:
            case REFRESHING:
                onRefreshing();
                break;
            case RESET:
                onReset();
                break;
            case PULL_TO_REFRESH:
                this.state = state;
                onPullToRefresh();
                break;
            case RELEASE_TO_REFRESH:
                this.state = state;
                onReleaseToRefresh();
                break;
        }
    }

    /**
     * Reaches FrameLayout.addView directly, bypassing the override that redirects children into
     * the refreshable view.
     */
    protected final void addViewInternal(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
    }

    protected final void addViewInternal(View child, ViewGroup.LayoutParams params) {
        super.addView(child, -1, params);
    }

    /**
     * Lets a subclass stop setHeaderScroll from toggling the header's visibility until the next
     * completed reset of a refresh.
     */
    protected final void disableLoadingLayoutVisibilityChanges() {
        loadingLayoutVisibilityChanges = false;
    }

    public final BaseZoomLoadingLayout getHeaderLayout() {
        return mHeaderLayout;
    }

    /**
     * handleDrag uses this pull distance to separate PULL_TO_REFRESH from RELEASE_TO_REFRESH.
     */
    protected final int getHeaderSize() {
        return mHeaderLayout.getContentSize();
    }

    protected FrameLayout getRefreshableViewWrapper() {
        return refreshableViewWrapper;
    }

    protected int getPullToRefreshScrollDuration() {
        return SMOOTH_SCROLL_DURATION_MS;
    }

    protected int getPullToRefreshScrollDurationLonger() {
        return SMOOTH_SCROLL_LONG_DURATION_MS;
    }

    /**
     * Subclasses return true when the content is at its top. A downward drag then pulls the header
     * instead of scrolling the content.
     */
    protected abstract boolean isReadyForPullStart();

    public void setHeaderScrollListener(HeaderScrollListener headerScrollListener) {
        this.headerScrollListener = headerScrollListener;
    }

    public HeaderScrollListener getHeaderScollListener() {
        return headerScrollListener;
    }

    /**
     * Subclass hooks. The save hook runs before the state int and the super state are put, so
     * anything stored under ptr_state or ptr_super is overwritten.
     */
    protected void onPtrRestoreInstanceState(Bundle savedInstanceState) {
    }

    protected void onPtrSaveInstanceState(Bundle saveState) {
    }

    protected void onPullToRefresh() {
        mHeaderLayout.pullToRefresh();
    }

    protected void onRefreshing() {
        animateToRefreshHeight();
    }

    protected void onReleaseToRefresh() {
        mHeaderLayout.releaseToRefresh();
    }

    protected void onReset() {
        runResetAnimation();
    }

    /**
     * Only REFRESHING or MANUAL_REFRESHING is replayed, through setState, which starts the refresh
     * animation. The subclass hook runs after that.
     */
    @Override
    protected final void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            super.onRestoreInstanceState(bundle.getParcelable(STATE_SUPER));

            // A missing key yields 0, which maps to RESET.
            State viewState = State.mapIntToValue(bundle.getInt(STATE_STATE, 0));
            if (viewState == State.REFRESHING || viewState == State.MANUAL_REFRESHING) {
                setState(viewState);
            }
            onPtrRestoreInstanceState(bundle);
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    protected final Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        onPtrSaveInstanceState(bundle);
        bundle.putInt(STATE_STATE, state.getIntValue());
        bundle.putParcelable(STATE_SUPER, super.onSaveInstanceState());
        return bundle;
    }

    /**
     * Keeps the wrapper as tall as this view, then posts requestLayout so that another layout pass
     * runs after the current size change.
     */
    @Override
    protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        refreshRefreshableViewSize(w, h);
        post(new Runnable() {
            @Override
            public void run() {
                requestLayout();
            }
        });
    }

    protected final void refreshRefreshableViewSize(int width, int height) {
        LayoutParams lp = (LayoutParams) refreshableViewWrapper.getLayoutParams();

        if (lp.height != height) {
            lp.height = height;
            refreshableViewWrapper.requestLayout();
        }
    }

    /**
     * Clamps y to half this view's height in either direction; for example, y = -700 with a height
     * of 1000 becomes -500. It then toggles the header's visibility and passes -y, a positive
     * distance when called from handleDrag, to the header and the scroll listener.
     */
    protected final void setHeaderScroll(int y) {

        final int maximumPullScroll = (int) (getMaximumPullScroll());
        y = Math.min(maximumPullScroll, Math.max(-maximumPullScroll, y));

        if (loadingLayoutVisibilityChanges) {
            if (y < 0) {
                if (mHeaderLayout.getVisibility() != View.VISIBLE) {
                    mHeaderLayout.setVisibility(View.VISIBLE);
                }
            } else if (y == 0) {
                if (mHeaderLayout.getVisibility() != View.INVISIBLE) {
                    mHeaderLayout.setVisibility(View.INVISIBLE);
                }
            }
        }

        mHeaderLayout.headerScroll(-y);
        if (headerScrollListener != null){
            headerScrollListener.headerScroll(-y);
        }
    }

    /**
     * The header is removed first because a view that already has a parent cannot be added again.
     * Re-adding it last puts it above the wrapper in drawing order, at full width and wrap-content
     * height.
     */
    protected void updateUIForMode() {
        LinearLayout.LayoutParams lp = getLoadingLayoutLayoutParams();
        if (this == mHeaderLayout.getParent()) {
            removeView(mHeaderLayout);
        }
        addViewInternal(mHeaderLayout, lp);
    }

    /**
     * The wrapper fills this frame and holds the content view. refreshRefreshableViewSize later
     * pins its height.
     */
    private void wrapRefreshableView(Context context, T refreshableView) {
        refreshableViewWrapper = new FrameLayout(context);
        refreshableViewWrapper.addView(refreshableView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addViewInternal(refreshableViewWrapper, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }


    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * Without a listener the refresh ends at once. With one, any earlier timeout is dropped, so
     * only one timeout is pending at a time.
     */
    private void notifyRefreshListener() {
        if (null != refreshListener) {
            refreshListener.onRefresh(this);

            // Call Refresh Listener when the Scroll has finished, so pass the
            // delay onto the timeout Runnable
            if (null != timeoutRunnable) {
                removeCallbacks(timeoutRunnable);
            }
            postDelayed(getTimeoutRunnable(), refreshTimeoutMs);

        } else {
            onRefreshComplete();
        }
    }

    /**
     * 将刷新布局加上
     *
     * @param context
     * @param attrs
     */
    private void initView(Context context, AttributeSet attrs) {

        // The content view is created and wrapped before the header is built. The header is
        // therefore added after the wrapper and draws over it. createRefreshableView runs inside
        // this base constructor, before a subclass's own field initializers have run.
        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();

        // 初始化刷新子内容控件
        mRefreshableView = createRefreshableView(context, attrs);
        // 包裹子内容View
        wrapRefreshableView(context, mRefreshableView);

        //    初始化HeaderLayout
        initLoadingLayout(context, attrs);

        // A subclass that overrides initLoadingLayout without assigning mHeaderLayout fails here.
        if (mHeaderLayout == null)
            throw new IllegalArgumentException("mHeaderLayout must be init,so to Override the method initLoadingLayout");
        // The header starts hidden. setHeaderScroll shows it once the pull goes below zero.
        mHeaderLayout.setVisibility(View.INVISIBLE);
        updateUIForMode();
    }

    /**
     * 初始化刷新头部控件
     *
     * @param context
     * @param attrs
     */
    protected void initLoadingLayout(Context context, AttributeSet attrs) {
        // Builds the configured class through its (Context, AttributeSet) constructor. Any
        // failure, including a missing constructor or a class that is not a BaseZoomLoadingLayout,
        // falls back to DefaultZoomLoadingLayout.
        try {
            mHeaderLayout = (BaseZoomLoadingLayout) ZoomLoadingConfig.getInstance().getLoadingLayoutClass().getConstructor(Context.class, AttributeSet.class)
                    .newInstance(context, attrs);
        } catch (Exception e) {
            mHeaderLayout = new DefaultZoomLoadingLayout(context, null);
        }
    }

    public void setLoadingLayoutCls(Class<?> loadingLayoutCls) {
        try {
            // The new header is built before the old one is removed. A failed construction
            // therefore leaves the current header in place and only prints the stack trace.
            BaseZoomLoadingLayout headerLayout = (BaseZoomLoadingLayout) loadingLayoutCls.getConstructor(Context.class, AttributeSet.class)
                    .newInstance(getContext(), null);
            removeView(mHeaderLayout);
            mHeaderLayout = headerLayout;
            updateUIForMode();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setHeaderLayout(BaseZoomLoadingLayout headerLayout) {
        removeView(mHeaderLayout);
        mHeaderLayout = headerLayout;
        updateUIForMode();
    }


    /**
     * Created once and reused, so that removeCallbacks can cancel it. If the view is still
     * refreshing when it fires, it runs the same reset animation that onRefreshComplete starts.
     */
    private Runnable getTimeoutRunnable() {
        if (timeoutRunnable == null) {
            timeoutRunnable = new Runnable() {
                @Override
                public void run() {
                    if (isRefreshing()) {
                        onReset();
                    }
                }
            };
        }
        return timeoutRunnable;
    }

    /**
     * Turns one move into header and zoom changes. The finger's travel since the last event is
     * divided by FRICTION, rounded and added to pullOffset, which is capped at 0. For example,
     * moving down 40px adds round(-40 / 2) = -20, and moving up can never make the offset
     * positive.
     */
    private void handleDrag(MotionEvent event) {
        int pointerIndex = event.findPointerIndex(activePointerId);
        if (pointerIndex < 0) {
            pointerIndex = event.getActionIndex();
        }
        final float x = event.getX(pointerIndex), y = event.getY(pointerIndex);

        // Calculate the distance to move, and set the Header Loading View by
        // the same amount...

        final float oldY = initialTouchY;
        initialTouchX = x;
        initialTouchY = y;

        pullOffset += Math.round((oldY - initialTouchY) / FRICTION);
        pullOffset = Math.min(pullOffset, 0);
        // With a header size of 192px, a pullOffset of -150 gives PULL_TO_REFRESH and -200 gives
        // RELEASE_TO_REFRESH. Dragging back within 192px returns the state to PULL_TO_REFRESH.
        final int scrollValue = getHeaderSize();
        // setHeaderScroll clamps the header value to half the view's height, but the zoom view
        // receives the unclamped offset.
        setHeaderScroll(pullOffset);
        startZoomView(pullOffset);

        if (pullOffset != 0 && !isRefreshing()) {

            float scale = Math.abs(pullOffset) / (float) scrollValue;
            mHeaderLayout.onPull(scale);

            if (state != State.PULL_TO_REFRESH && scrollValue >= Math.abs(pullOffset)) {
                setState(State.PULL_TO_REFRESH);
            } else if (state == State.PULL_TO_REFRESH && scrollValue < Math.abs(pullOffset)) {
                setState(State.RELEASE_TO_REFRESH);
            }
        }
    }

    /**
     * Called once the refresh animation has finished. If onRefreshComplete is not called, the
     * timeout resets the view after refreshTimeoutMs.
     */
    public interface OnRefreshListener<V extends View> {

        public void onRefresh(PullZoomRefreshBase<V> refreshView);
    }

    /**
     * 设置zoomview
     *
     * @param zoomView
     */
    public void setZoomView(View zoomView) {
        this.zoomView = zoomView;
        // Reads the height immediately. When it is still 0, a layout listener keeps re-reading it
        // and removes itself on the first positive height.
        mZoomViewHeight = zoomView.getHeight();

        //为什么不在initView中这样使用,是因为这个getheight取得的有时候是0
        if (mZoomViewHeight <= 0) {
            this.zoomView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    mZoomViewHeight = PullZoomRefreshBase.this.zoomView.getHeight();
                    if (mZoomViewHeight > 0)
                        PullZoomRefreshBase.this.zoomView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            });
        }
    }

    /**
     * 向外提供一个调用启动,设置高度的接口
     *
     * @param scrollValue
     * <0
     */
    public void startZoomView(int scrollValue) {
        // With a base height of 600 and a pull of -100, the zoom view becomes 700 tall. zoomView
        // must already be set.
        zoomView.getLayoutParams().height = mZoomViewHeight - scrollValue;
        zoomView.requestLayout();
    }

    private LinearLayout.LayoutParams getLoadingLayoutLayoutParams() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Half of this view's height, rounded; for example, a height of 1001 gives 501.
     */
    private int getMaximumPullScroll() {
        return Math.round(getHeight() / 2f);
    }


    public interface HeaderScrollListener {
        public void headerScroll(int scrollValue);
    }

    /**
     * Animates the zoom view from its current height to its base height plus the header size, for
     * example from 800 to 600 + 192 = 792. Each step reports the extra height to the header and
     * the scroll listener. A call made while the animation is running is ignored.
     */
    private void animateToRefreshHeight() {
        final int zoomViewStartHeight = zoomView.getLayoutParams().height;
        final int zoomViewToHeight = mZoomViewHeight + mHeaderLayout.getContentSize();
        if (refreshAnimator != null && refreshAnimator.isRunning()) {
            return;
        }
        // Listeners are attached only when the animator is first created. Later calls just
        // retarget the same animator.
        if (refreshAnimator == null) {
            refreshAnimator = ValueAnimator.ofInt(zoomViewStartHeight, zoomViewToHeight);
            final long duration = getAnimationDuration(zoomViewStartHeight - zoomViewToHeight);
            refreshAnimator.setDuration(duration);
            refreshAnimator.setInterpolator(new DecelerateInterpolator());
            refreshAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (Integer) animation.getAnimatedValue();
                    int offset = value - mZoomViewHeight;
                    zoomView.getLayoutParams().height = value;
                    mHeaderLayout.headerScroll(offset);
                    if (headerScrollListener != null)
                        headerScrollListener.headerScroll(offset);
                    zoomView.requestLayout();
                }
            });
            refreshAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Only a pull that reached RELEASE_TO_REFRESH, or a call to setRefreshing,
                    // becomes REFRESHING here and notifies the listener.
                    if (state == State.RELEASE_TO_REFRESH) {
                        state = State.REFRESHING;
                        mHeaderLayout.refreshing();
                        notifyRefreshListener();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        } else {
            refreshAnimator.setIntValues(zoomViewStartHeight, zoomViewToHeight);
            refreshAnimator.setDuration(getAnimationDuration(zoomViewStartHeight - zoomViewToHeight));
        }
        refreshAnimator.start();
    }

    /**
     * Animates the zoom view back to its base height and gives the header the shrinking extra
     * height on each frame. A call made while the animation is running is ignored. At the end, the
     * state returns to RESET only if it was refreshing.
     */
    public void runResetAnimation() {
        final int zoomViewStartHeight = zoomView.getLayoutParams().height;
        final int zoomViewToHeight = mZoomViewHeight;
        if (resetAnimator != null && resetAnimator.isRunning()) {
            return;
        }
        if (resetAnimator == null) {
            resetAnimator = ValueAnimator.ofInt(zoomViewStartHeight, zoomViewToHeight);
            final long duration = getAnimationDuration(zoomViewStartHeight - zoomViewToHeight);
            resetAnimator.setDuration(duration);
            resetAnimator.setInterpolator(new DecelerateInterpolator());
            resetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (Integer) animation.getAnimatedValue();
                    int offset = value - mZoomViewHeight;
                    zoomView.getLayoutParams().height = value;
                    mHeaderLayout.headerScroll(offset);
                    if (headerScrollListener != null)
                        headerScrollListener.headerScroll(offset);
                    zoomView.requestLayout();
                }
            });
            resetAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    onResetAnimationEnd();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        } else {
            resetAnimator.setIntValues(zoomViewStartHeight, zoomViewToHeight);
            resetAnimator.setDuration(getAnimationDuration(zoomViewStartHeight - zoomViewToHeight));
        }
        resetAnimator.start();
    }

    /**
     * After a reset that follows an unfinished drag, the state stays as it was. Only a refreshing
     * view is returned to RESET, with the header stopped and visibility toggling re-enabled.
     */
    private void onResetAnimationEnd() {
        if (state == State.REFRESHING || state == State.MANUAL_REFRESHING) {
            state = State.RESET;
            isBeingDragged = false;
            loadingLayoutVisibilityChanges = true;
            mHeaderLayout.reset();
        }
    }

    /**
     * Allows 0.6ms per pixel of height change, clamped to 200–325ms: a delta of 8 gives 200, 500
     * gives 300 and 1000 gives 325. A negative delta, which comes from growing the view, also
     * gives 200.
     */
    private long getAnimationDuration(int delta) {
        final long duration = (long) (0.6f * delta);
        return Math.min(SMOOTH_SCROLL_LONG_DURATION_MS, Math.max(SMOOTH_SCROLL_DURATION_MS, duration));
    }

}
