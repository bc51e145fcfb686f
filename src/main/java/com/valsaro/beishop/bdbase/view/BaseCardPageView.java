/*
 * A horizontal card pager built on FrameLayout: a subclass turns a data value into child views
 * through getChildViews, initViews adds them, and onLayout places them in one row from left to
 * right, margins included. onInterceptTouchEvent decides whether a gesture is a horizontal drag or
 * a vertical scroll. onTouchEvent then scrolls the content with the finger and, on release, picks
 * a target page by position or fling speed and animates there with a Scroller. computeScroll runs
 * that animation frame by frame and rescales the current card and its neighbours. When the
 * animation ends it reports the page through internalPageListener to the registered ViewPager
 * listeners. Per-page scroll offsets are cached as PageSlot entries computed from layout positions
 * and containerWidth, so setContainerWidth must be called before measuring; it also sets the
 * view's own width.
 */
package com.valsaro.beishop.bdbase.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 左右拖拽切换卡片的滑动控件（滑动停止时回调当前选中项）
 */
public abstract class BaseCardPageView<T> extends FrameLayout {

    public interface OnPageChangeListener {
        /**
         * 选中页回调
         */
        void onPageSelected(int position);
    }

    private static final String TAG = "BaseCardPageView";

    /**
     * Means no page has been reported yet; PageSlot.NONE also uses it as its position.
     */
    protected static final int DEFAULT_SELECT_POSITION = -1;//默认select
    /**
     * Minimum fling speed in dp per second, turned into pixels per second in initScroller, e.g.
     * 1200 px/s at density 3.
     */
    private static final int FLING_VELOCITY_DP = 400;
    private static final int INVALID_POINTER_ID = -1;
    /**
     * Largest fraction by which a card shrinks: with 0.1, getChildScale keeps scales between 0.9
     * and 1.0.
     */
    protected float maxScaleDegree = DEFAULT_MAX_SCALE_DEGREE;
    private static final int MAX_PAGES_HINT = 3;

    private static final float DEFAULT_MAX_SCALE_DEGREE = 0.1f;//缩放最大值
    /**
     * Animation length in milliseconds used by scrollTo(int).
     */
    private static final float DEFAULT_SCROLL_DURATION = 500.0f;
    protected static final int SMOOTH_SCROLL_DURATION = 500;//慢滑动时间

    public static final int SCROLL_STATE_IDLE = 0; //空闲状态
    public static final int SCROLL_STATE_DRAGGING = 1;//滑动了
    public static final int SCROLL_STATE_SETTLING = 2;//自动滚动中

    protected int mMinimumVelocity;

    /**
     * 当前左右滑动了条目
     */
    private int currentPage = 0;

    /**
     * 手指按下时的坐标
     */
    private float downX = 0, downY = 0;

    /**
     * 上一次手指移动或触摸时的坐标
     */
    private float lastX = 0;

    /**
     * 触发滑动的最小距离
     */
    private int touchSlop;

    /**
     * 控制页面自动滑动
     */
    private Scroller scroller;

    /**
     * 是否正在拖拽
     */
    private boolean isDragging;

    /**
     * 是否是上下滑动
     */
    private boolean isVerticalScroll;

    /**
     * 操作速度以布局滑动
     */
    private VelocityTracker velocityTracker;

    /**
     * 追踪当前触屏滑动
     */
    private int activePointerId = INVALID_POINTER_ID;

    /**
     * 滚动结束后是否需要回调选中项
     */
    private boolean pendingSelect;

    /**
     * 所有孩子阵容
     */
    private List<PageSlot> slots;

    /**
     * 上一次回调的选中位置
     */
    private int selectedPosition = DEFAULT_SELECT_POSITION;

    /**
     * 联动效果观察者列表
     */
    private final ArrayList<ViewPager.OnPageChangeListener> pageChangeListeners = new ArrayList<ViewPager.OnPageChangeListener>();

    /**
     * 联动监听全局把控类
     */
    private final ViewPager.OnPageChangeListener internalPageListener = new ViewPager.OnPageChangeListener() {
        // Collapses repeats: a position equal to the last one reported is dropped, except for the
        // very first report while selectedPosition is still -1.
        @Override
        public void onPageSelected(int position) {
            if (selectedPosition != DEFAULT_SELECT_POSITION && selectedPosition == position) {
                //直接返回
                return;
            }
            selectedPosition = position;
            if (pageChangeListeners.isEmpty()) {
                return;
            }
            // Walks with an explicit iterator so that null entries can be removed during the loop.
            for (Iterator<ViewPager.OnPageChangeListener> iterator = pageChangeListeners.iterator(); iterator.hasNext(); ) {
                ViewPager.OnPageChangeListener listener = iterator.next();
                if (listener != null) {
                    listener.onPageSelected(position);
                } else {
                    iterator.remove();
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }
    };

    /**
     * Ignores null and listeners already present, where contains compares with equals.
     */
    public void addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        if (listener == null || pageChangeListeners.contains(listener)) {
            return;
        }
        pageChangeListeners.add(listener);
    }

    /**
     * Removes by identity and stops at the first match.
     */
    public void removePageChangeListener(ViewPager.OnPageChangeListener listener) {
        if (listener == null || pageChangeListeners.isEmpty()) {
            return;
        }
        for (Iterator<ViewPager.OnPageChangeListener> iterator = pageChangeListeners.iterator(); iterator.hasNext(); ) {
            ViewPager.OnPageChangeListener next = iterator.next();
            if (next == listener) {
                iterator.remove();
                break;
            }
        }
    }

    /* 当前scroll状态 */
    private int scrollState = SCROLL_STATE_IDLE;

    public BaseCardPageView(Context context) {
        super(context);
    }

    public BaseCardPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseCardPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Used as the measured width, in slot offsets and in the drag limit; it is 0 until
     * setContainerWidth is called.
     */
    private int containerWidth;

    public void setContainerWidth(int width) {
        this.containerWidth = width;
    }

    private void initScroller() {
        // Two thirds of the platform paging slop, e.g. 24 px becomes 16. Clearing slots makes the
        // next lookup rebuild the offsets.
        mMinimumVelocity = (int) (FLING_VELOCITY_DP * getContext().getResources().getDisplayMetrics().density);
        touchSlop = (int) (ViewConfiguration.get(getContext()).getScaledPagingTouchSlop() * 2.0f / 3.0f);
        scroller = new Scroller(getContext());
        slots = null;
    }

    /**
     * The scroller is created here, so before the first attach smoothScrollBy does nothing. A
     * scroller that onDetachedFromWindow nulled is recreated on reattach.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        initScroller();
    }

    private int measuredHeight;

    public void initViews(T data) {
        // Replaces every child. currentPage is kept until the deferred scrollTo(0) below resets
        // it.
        removeAllViews();

        List<View> childViews = getChildViews(data);
        for (View bottomView : childViews) {
            addView(bottomView);
        }

        if (currentPage != 0) { //设置滚动以显示一页
            // Deferred with post so that the scroll is queued after the children just added rather
            // than run at once; scrollTo(0) also sets currentPage to 0 and flags a selection
            // report.
            post(new Runnable() {
                @Override
                public void run() {
                    scrollTo(0);
                }
            });
        }
    }

    /**
     * 关联数据组装View 的方法
     *
     * @param dateArray
     * @return
     */
    protected abstract List<View> getChildViews(T dateArray);

    public void clearListeners() {
        if (pageChangeListeners.isEmpty()) {
            return;
        }
        pageChangeListeners.clear();
    }

    /**
     * @param ev
     * @return
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getAction() & MotionEvent.ACTION_MASK;//返回的是事件的type，不包含id
        // Any end of a gesture clears the drag state and lets the event go to children.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            resetDragState();
            return false;
        } else {
            // Once a gesture is classified, later events skip the checks: a drag is intercepted
            // outright, and a vertical gesture is left to the children.
            if (action != MotionEvent.ACTION_DOWN) {
                if (isDragging) {
                    return true;
                }
                if (isVerticalScroll)
                    return false;
            }

            switch (action) {
                case MotionEvent.ACTION_MOVE: {
                    //确定ActivePointId
                    final int activePointerId = this.activePointerId;
                    if (activePointerId == INVALID_POINTER_ID) {
                        //直接退出，不做任何操作！
                        break;
                    }
                    final int pointerIndex = ev.findPointerIndex(activePointerId);
                    if (pointerIndex == -1) {
                        //索引异常！
                        resetDragState();
                        break;
                    }
                    //位置x和y的跟踪
                    final float x = ev.getX(pointerIndex);
                    final float dx = x - downX;
                    final float xDiff = Math.abs(dx);
                    final float yDiff = Math.abs(ev.getY() - downY);
                    // A drag needs at least touchSlop sideways and more than twice the vertical
                    // travel. With slop 16, dx 30 and dy 10 give 15 > 10, so it is a drag; with dy
                    // 20 the sideways test fails and 20 > 16 marks the gesture vertical.
                    if (xDiff >= touchSlop && xDiff * 0.5f > yDiff) {
                        isDragging = true;
                        //为了规避多嵌套带来的事件困惑，建议由源头锁定！
                        requestParentDisallowIntercept(true);
                        // lastX is moved past the slop so that the first scroll in onTouchEvent
                        // covers only the travel beyond it. With downX 100, a slop of 16 and the
                        // finger at 130, lastX becomes 116, so the next move scrolls by 14 px
                        // instead of jumping 30.
                        lastX = dx > 0 ? (downX + touchSlop) : (downX - touchSlop);
                        setScrollState(SCROLL_STATE_DRAGGING);
                    } else if (yDiff > touchSlop) {
                        isVerticalScroll = true;
                    }
                    break;
                }

                case MotionEvent.ACTION_DOWN: {
                    //确定位置和下标
                    lastX = ev.getX();
                    this.downX = ev.getX();
                    this.downY = ev.getY();

                    isDragging = false;
                    activePointerId = ev.getPointerId(0);
                    //中断滑动滚屏控制
                    if (scrollState == SCROLL_STATE_SETTLING) {
                        scroller.abortAnimation();
                        //模拟修改状态
                        isDragging = true;
                        //为了规避多嵌套带来的事件困惑，建议由源头锁定！
                        requestParentDisallowIntercept(true);
                        setScrollState(SCROLL_STATE_DRAGGING);
                    }
                    break;

                }
                case MotionEvent.ACTION_POINTER_UP:
                    //在这个状态，不用做啥！
                    break;
            }
        }

        // Events seen here are added to the same tracker that onTouchEvent uses, so the release
        // velocity includes them.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);

        // Returning true takes the rest of the gesture away from the children.
        return isDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        final int action = ev.getAction() & MotionEvent.ACTION_MASK;//返回的是事件的type，不包含id
        //确保所有分层滑动事件的保留型
        if (action == MotionEvent.ACTION_DOWN && ev.getEdgeFlags() != 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);

        switch (action) {
            // 按下
            case MotionEvent.ACTION_DOWN:
                // Clearing the flag means that a touch which interrupts settling cancels the
                // report of the page the animation was heading for.
                pendingSelect = false;
                lastX = ev.getX();
                downX = ev.getX();
                activePointerId = ev.getPointerId(0);
                break;

            // 触摸点抬起
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP: {
                pendingSelect = true;
                // computeCurrentVelocity(1000) gives pixels per second, the same unit as
                // mMinimumVelocity.
                velocityTracker.computeCurrentVelocity(1000);//计算像素速度
                final float xVelocity = velocityTracker.getXVelocity();

                int scrollX = getScrollX();
                final int activePointerIndex = ev.findPointerIndex(activePointerId);
                if (activePointerIndex == -1) {
                    resetDragState();
                    break;
                }

                final float x = ev.getX(activePointerIndex);
                // A slow release, or a drag of at least half the current card's width, snaps to
                // the slot nearest the scroll position. Otherwise the fling moves exactly one
                // page. For example, with a minimum of 1200, a velocity of -2000 and a 50 px drag
                // on a 300 px card, the view goes to the next page. A positive velocity, with the
                // finger moving right, goes to the previous page.
                if (Math.abs(xVelocity) < mMinimumVelocity || Math.abs(x - downX) >= getChildAt(currentPage).getWidth() / 2) {//没有速度
                    PageSlot slot = getSlotAtOffset(scrollX);
                    currentPage = slot.position;
                } else {//滑动惯性移动
                    currentPage = xVelocity > 0 ? --currentPage : ++currentPage;
                }

                // Clamps into range; an unmatched slot (position -1) or a fling past either end is
                // pulled back to 0 or to the last index.
                currentPage = Math.max(0, Math.min(currentPage, getChildCount() - 1));

                final int offset = getSlot(currentPage).offset;
                // Only PageSlot.NONE carries -1 here, so an unresolved page leaves the content
                // where the finger left it.
                if (offset < 0) {
                    break;
                }

                int diff = offset - scrollX;
                smoothScrollBy(diff, SMOOTH_SCROLL_DURATION);
                if (isDragging) {
                    resetDragState();
                }
                break;
            }

            // 触摸移动
            case MotionEvent.ACTION_MOVE:
                pendingSelect = false;
                //确定位置和下标
                final int activePointerIndex = ev.findPointerIndex(activePointerId);
                if (activePointerIndex == -1) {
                    resetDragState();
                    break;
                }
                final float x = ev.getX(activePointerIndex);
                // Positive when the finger moves left, which scrolls toward later cards.
                float deltaX = lastX - x;
                final View view = getChildAt(getChildCount() - 1);

                // Rejects a move that would take scrollX below 0 or past the last child's right
                // edge plus its right margin minus containerWidth. For example, with that edge at
                // 1000, a margin of 20 and a width of 360, the limit is 660. lastX is not updated
                // in that case, so the rejected distance still counts once the finger comes back.
                if (getScrollX() + deltaX < 0 || getScrollX() + deltaX > view.getRight() + (view.getLayoutParams() == null ? 0 : ((FrameLayout.LayoutParams) view.getLayoutParams()).rightMargin) - containerWidth) {
                    break;
                }
                scrollBy((int) deltaX, 0);
                requestParentDisallowIntercept(true);

                lastX = x;
                setScrollState(SCROLL_STATE_DRAGGING);
                break;

            // 用户在触摸过程中由于进入了小部件或者其他可以获取到焦点的区域而被取消
            case MotionEvent.ACTION_CANCEL:
                if (isDragging) {
                    resetDragState();
                }
                break;

            // A new finger takes over tracking, and lastX is reset to its position so that the
            // switch causes no jump.
            case MotionEvent.ACTION_POINTER_DOWN: {
                final int index = ev.getActionIndex();
                if (index == -1) {
                    resetDragState();
                    break;
                }
                lastX = ev.getX(index);
                activePointerId = ev.getPointerId(index);
                break;
            }

            default:
                pendingSelect = false;
                break;
        }
        // Every event is consumed so that the rest of the gesture keeps arriving here.
        return true;
    }


    /**
     * Never returns null. An index with no child yields a fresh View that has not been laid out,
     * so its width is 0; that is what the width <= 0 checks elsewhere catch.
     */
    @Override
    public View getChildAt(int index) {
        View childAt = super.getChildAt(index);
        if (childAt == null) {
            return new View(getContext());
        }
        return childAt;
    }

    /**
     * 回收资源事件，无异常处理
     */
    private void resetDragState() {
        // The tracker is recycled and nulled, so the next event obtains a fresh one.
        activePointerId = INVALID_POINTER_ID;
        isDragging = false;
        isVerticalScroll = false;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Out-of-range positions give NONE without touching the cache. The cache is rebuilt when it is
     * missing or its size differs from the child count, then searched linearly.
     */
    private PageSlot getSlot(int position) {
        if (position < 0 || position >= getChildCount()) {
            return PageSlot.NONE;
        }

        if (slots == null || slots.size() != getChildCount()) {
            rebuildSlots();
        }

        for (PageSlot postion : slots) {
            if (postion != null && postion.position == position) {
                return postion;
            }
        }
        return PageSlot.NONE;
    }


    /**
     * Returns the first slot whose offset lies within half of containerWidth of the given scroll
     * offset, edges included. With a width of 360 and slots at 0, 290 and 600, an offset of 250
     * matches 290 (distance 40). NONE is returned when nothing is that close.
     */
    private PageSlot getSlotAtOffset(int offset) {
        if (slots == null || slots.size() != getChildCount()) {
            rebuildSlots();
        }
        for (PageSlot slot : slots) {
            if (slot != null && slot.isWithinSlot(offset, containerWidth)) {
                return slot;
            }
        }
        return PageSlot.NONE;
    }

    /**
     * Each offset is the scrollX that shows that child: 0 for the first, the last right-aligned
     * with its right margin, and any other child centred. A middle child at left 320 with width
     * 300 in a 360 container gives 320 - 30 + 0.5 = 290.5, truncated to 290. Values come from the
     * current layout positions.
     */
    private void rebuildSlots() {
        slots = new ArrayList<PageSlot>(getChildCount());
        for (int i = 0; i < getChildCount(); i++) {
            View childAt = getChildAt(i);
            if (childAt == null) {
                slots.add(new PageSlot(-1, -1));
            } else {
                int offset = 0;
                if (i == 0) {
                    offset = 0;
                } else if (i == getChildCount() - 1) {
                    offset = childAt.getLeft() - (containerWidth - childAt.getWidth());
                    offset += (childAt.getLayoutParams() == null ? 0 : ((FrameLayout.LayoutParams) childAt.getLayoutParams()).rightMargin);
                } else {
                    offset = (int) (childAt.getLeft() - (containerWidth - childAt.getWidth()) * 1.0 / 2 + 0.5);
                }
                slots.add(new PageSlot(i, offset));
            }
        }
    }

    /**
     * 默认滚到指定页面 @ position position
     *
     * @param position
     */
    public void scrollTo(int position) {
        scrollTo(position, DEFAULT_SCROLL_DURATION);
    }

    public void scrollTo(int position, float duration) {
        // Out-of-range positions and an empty view are ignored.
        if (getChildCount() == 0 || position < 0 || position > getChildCount() - 1) {
            return;//不包含则直接返回
        }

        // currentPage changes at once, while the selection is reported only when the animation
        // ends; duration is truncated to whole milliseconds.
        currentPage = position;
        int offset = getSlot(position).offset;
        int diff = offset - getScrollX();
        pendingSelect = true;
        smoothScrollBy(diff, (int) duration);
    }

    /**
     * 告诉父代不要拦截TouchEvents
     *
     * @param requestDisallowIntercept
     */
    private void requestParentDisallowIntercept(boolean requestDisallowIntercept) {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(requestDisallowIntercept);
        }
    }

    /**
     * 线性计算，默认子条目View左右滑动不超过一半，控制Scale大小
     *
     * @param position
     * @return
     */
    private float getChildScale(int position) {
        View child = getChildAt(position);
        if (child == null || child.getWidth() <= 0) {
            return 1;
        }
        final PageSlot slot = getSlot(position);
        if (slot == PageSlot.NONE) {
            return 1; //访问index 越界
        }
        // Shrinks linearly with the distance between the scroll position and this card's offset,
        // measured in card widths. With a maximum of 0.1, a width of 300 and a distance of 150,
        // the scale is 0.95; distances of 300 or more stay at 0.9.
        float scale = 1 - maxScaleDegree * (float) (Math.abs(getScrollX() - slot.offset) * 1.0 / child.getWidth());
        return Math.min(1, Math.max(1 - maxScaleDegree, scale));
    }

    private void updateChildScales() {
        // Runs on every computeScroll. Only the current card and its two neighbours are rescaled,
        // so other cards keep the last scale they were given. A zero-width left neighbour returns
        // early and skips the right one too.
        if (getChildCount() <= 1)
            return;

        View child = getChildAt(currentPage);
        if (child == null || child.getWidth() <= 0) {
            return;
        }

        {
            float childScale = getChildScale(currentPage);
            child.setScaleX(childScale);
            child.setScaleY(childScale);
        }

        if (currentPage > 0) {
            child = getChildAt(currentPage - 1);
            if (child == null || child.getWidth() <= 0) {
                return;
            }

            float childScale = getChildScale(currentPage - 1);
            child.setScaleX(childScale);
            child.setScaleY(childScale);
        }
        if (currentPage < getChildCount() - 1) {
            child = getChildAt(currentPage + 1);
            if (child == null || child.getWidth() <= 0) {
                return;
            }
            float childScale = getChildScale(currentPage + 1);
            child.setScaleX(childScale);
            child.setScaleY(childScale);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is always containerWidth whatever the spec says, so it must be set before layout.
        // Height is the tallest child's measured height from this pass. While that is 0, the
        // previous measuredHeight (initially 0) is kept.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int lineHeight = 0;
        for (int i = 0, length = getChildCount(); i < length; i++) {
            View childAt = getChildAt(i);
            if (childAt.getMeasuredHeight() > lineHeight) {//求所有孩子中的最大高度
                lineHeight = childAt.getMeasuredHeight();
            }
        }
        if (lineHeight > 0) {
            measuredHeight = lineHeight;
        }
        setMeasuredDimension(containerWidth, measuredHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children sit in one row at the top, each at its measured size with left and right
        // margins added, and GONE children take no space. With margins of 10 and widths of 300,
        // the first spans 10 to 310 and the second 330 to 630.
        final int childCount = getChildCount();
        int childLeft = 0;
        View child;

        for (int i = 0; i < childCount; i++) {
            child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) child.getLayoutParams();
            if (lp != null)
                childLeft += lp.leftMargin;

            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();

            child.layout(childLeft, 0, childLeft + cw, ch);
            childLeft += cw;
            if (lp != null)
                childLeft += lp.rightMargin;
        }
    }

    /**
     * 滚动一定距离，传入相对距离和时间
     *
     * @param dx
     * @param duration
     */
    private void smoothScrollBy(int dx, int duration) {
        // Does nothing while scroller is null, before attach or after a detach that stopped a
        // running animation. invalidate leads to computeScroll, which drives the animation.
        if (scroller == null)
            return;
        scroller.startScroll(getScrollX(), 0,
                dx, 0, duration);
        invalidate();
    }

    @Override
    public void computeScroll() {
        updateChildScales();
        // While the scroller runs, each frame moves to its position and asks for another frame.
        // The first frame after it ends reports the pending page once and returns the state to
        // idle.
        if (scroller != null && scroller.computeScrollOffset()) {//判读当前动画已经完成返回false
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
            //设置状态
            setScrollState(SCROLL_STATE_SETTLING);
        } else {
            //反馈意图数据
            if (pendingSelect) {
                // Goes through internalPageListener, which updates selectedPosition and suppresses
                // a repeat of the same page.
                internalPageListener.onPageSelected(currentPage);
                pendingSelect = false;
            }
            setScrollState(SCROLL_STATE_IDLE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        //及时销毁
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
        // The scroller is stopped and nulled only if it is still running; either way
        // onAttachedToWindow creates a new one.
        if (scroller != null && !scroller.isFinished()) {
            scroller.abortAnimation();
            scroller = null;
        }
    }

    /* 更改当前 scroll 状态 */

    void setScrollState(int state) {
        // Only stores the state; onInterceptTouchEvent reads it to detect a touch that interrupts
        // settling.
        if (scrollState == state) {
            return;
        }
        scrollState = state;
    }


    @Override
    public boolean canScrollHorizontally(int direction) {
        // Reports true for both directions at any scroll position.
        return true;
    }


    /**
     * Pairs a child index with the scrollX that shows it; NONE, with -1 for both, means no slot.
     */
    static class PageSlot {
        public static final PageSlot NONE = new PageSlot(DEFAULT_SELECT_POSITION, -1);
        int position;
        int offset;

        PageSlot(int position, int offset) {
            this.position = position;
            this.offset = offset;
        }

        public boolean isWithinSlot(int offset2, int containerWidth) {
            return Math.abs(offset2 - offset) <= (containerWidth * 1.0 / 2);
        }
    }
}
