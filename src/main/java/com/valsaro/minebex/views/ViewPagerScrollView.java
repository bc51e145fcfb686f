/*
 * An outer scroll view that shares vertical drags with a list inside the current fragment of an
 * embedded pager. The pager is found by the tag view_Pager or passed to setViewPager.
 * onInterceptTouchEvent takes a mainly vertical drag only while this view should scroll: an upward
 * finger move while it can still scroll further, or a downward move once the inner list has
 * reached its top. onTouchEvent leaves an event unconsumed when this view is at its end and the
 * list can still scroll up. setFlag(true) turns all of this off. Scroll changes go to the
 * listeners, direction is reported only past SCROLL_THRESHOLD pixels, and scrollTo does nothing.
 */
package com.valsaro.minebex.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import com.valsaro.minebex.analyse.ViewPagerAnalyzer;
import com.valsaro.minebex.base.R;
import com.valsaro.minebex.frame.FrameFragment;

/**
 * 带有viewpager的滚动视图，用于外层滚动视图内嵌套viewpager+列表的场景.
 */
public class ViewPagerScrollView extends OverScrollableScrollView {

    private float lastX;
    private float lastY;
    private float totalDy;
    private float totalDx;
    /**
     * -1, together with a null currentFragment, marks that no page has been looked up yet, so the
     * first vertical drag with a pager set fetches it.
     */
    private int currentIndex = -1;
    private Fragment currentFragment;
    private static final int SCROLL_THRESHOLD = 20;
    /**
     * Passed to canScrollVertically, where 1 asks whether the content can scroll further down and
     * -SCROLL_UP asks whether it can scroll back up. It and SCROLL_DOWN are also the codes given
     * to the orientation listener.
     */
    public static final int SCROLL_UP = 1;
    public static final int SCROLL_DOWN = 1 << 4;
    private boolean touchDisabled;
    private ViewPagerAnalyzer viewPagerAnalyzer;
    private OnScrollChangedListener scrollChangedListener;
    private OnScrollOritentionListener orientationListener;

    public ViewPagerScrollView(Context context) {
        super(context);
    }

    public ViewPagerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        findViewPager(this);
    }

    /**
     * Only this one-argument addView overload searches the new child.
     */
    @Override
    public void addView(View child) {
        super.addView(child);
        findViewPager(child);
    }

    public ViewPagerScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 设置viewpager
     */
    public void setViewPager(ViewPagerAnalyzer viewPagerAnalyzer) {
        this.viewPagerAnalyzer = viewPagerAnalyzer;
    }

    /**
     * 给定一个view，查找tag为view_Pager的viewpager
     */
    private void findViewPager(View view) {
        // Keeps the first pager that is found or set. findViewWithTag also checks the view itself,
        // and a tagged view of another type is ignored.
        if (viewPagerAnalyzer != null)
            return;
        View fctView = view.findViewWithTag("view_Pager");
        if (fctView instanceof ViewPagerAnalyzer)
            viewPagerAnalyzer = (ViewPagerAnalyzer) fctView;
    }

    /**
     * 设置手势的总开关，可以在viewpager右滑或左划的翻动的时候，
     * 将手势禁止
     */
    public void setFlag(boolean b) {
        touchDisabled = b;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // An exception here, such as from a fragment with no view or no list, falls through to
        // normal scrolling.
        try {
            //条件1：手势未被禁止
            //条件2：当前fragment不为空，且本视图已不能再向下滚动
            //条件3：当前fragment的列表可以向上滚动
            //一起满足时，不消费事件，交由viewpager去滚动fragment
            if (!touchDisabled && currentFragment != null &&
                !ViewCompat.canScrollVertically(this, SCROLL_UP)
                && ViewCompat.canScrollVertically(
                    currentFragment.getView().findViewById(android.R.id.list),
                    -SCROLL_UP)) {
                return false;
            }
        } catch (Exception e) {
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (touchDisabled)
            return false;
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture resets the accumulated distances and the reference point.
                totalDx = totalDy = 0;
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX();
                float dy = event.getY();
                //计算滑动的x，y差值，付给totalDx，totalDy
                totalDx += Math.abs(dx - lastX);
                totalDy += Math.abs(dy - lastY);
                //纵向滑动距离大于横向时，按竖直滑动处理
                if (totalDx < totalDy) {
                    if (lastY > dy) {//当手指向上滑的时候，检查当前scrollview是否还能继续滚动
                        return ViewCompat.canScrollVertically(this, SCROLL_UP);
                    }
                    //当手指向下滑，且scrollview已在顶部时，不拦截事件
                    if (!ViewCompat.canScrollVertically(this, -SCROLL_UP))
                        return false;
                    //这里注意，当滑动viewpager的时候，检查他的滑动项，或者item是否变了。
                    //否则可能取到非真实的fragment，到时候取到的viewpager的子控件可能为空了
                    if (viewPagerAnalyzer != null) {
                        // Fetches the fragment again only when the page index has changed or no
                        // fragment is cached.
                        if (currentIndex != viewPagerAnalyzer.getCurrentItem() || currentFragment == null) {
                            currentIndex = viewPagerAnalyzer.getCurrentItem();
                            currentFragment = viewPagerAnalyzer.getCurrentFragment();
                        }
                        try {
                            if (currentFragment != null) {
                                if (currentFragment instanceof FrameFragment) {
                                    //如果当前viewpager展示了FrameFragment，我们取它的可刷新视图
                                    return !ViewCompat.canScrollVertically(
                                        (((FrameFragment) currentFragment).getRefreshView()).getRefreshableView(),
                                        -SCROLL_UP);
                                }
                                //优先判断当前fragment是否有listview，如果没有，获取是否有recyclerview
                                View viewById = currentFragment.getView().findViewById(android.R.id.list);
                                // If neither list is found, viewById is null and the resulting
                                // exception is caught below, so the default interception decides.
                                if (viewById == null)//如果没有listview,取recyclerview
                                    viewById = currentFragment.getView().findViewById(R.id.recyclerview);
                                //列表已在顶部（不能再向上滚动）时拦截事件，否则不拦截事件
                                return !ViewCompat.canScrollVertically(viewById, -SCROLL_UP);
                            }
                        } catch (Exception e) {
                        }
                    }
                }
                // Reached only when no branch above has returned. After an early return, the next
                // delta is measured from the older point.
                lastX = dx;
                lastY = dy;
        }
        return super.onInterceptTouchEvent(event);
    }

    public interface OnScrollChangedListener {
        public void onScrolled(int l, int t, int oldl, int oldt);
    }

    /**
     * 方向变化监听器.
     */
    public interface OnScrollOritentionListener {
        public void onScrollOrientation(int orientation);
    }

    public void setOnScrollListener(OnScrollChangedListener listener) {
        this.scrollChangedListener = listener;
    }

    public void setOnScrollOritentionListener(OnScrollOritentionListener orientationListener) {
        this.orientationListener = orientationListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        if (scrollChangedListener != null)
            scrollChangedListener.onScrolled(l, t, oldl, oldt);
        // t is the new scroll offset. Going from 100 to 70 (30 > 20) reports SCROLL_DOWN, going
        // from 70 to 100 reports SCROLL_UP, and a change of 20 or less reports nothing.
        if (oldt > t && oldt - t > SCROLL_THRESHOLD) {
            if (orientationListener != null)
                orientationListener.onScrollOrientation(SCROLL_DOWN);
        } else if (oldt < t && t - oldt > SCROLL_THRESHOLD) {
            if (orientationListener != null)
                orientationListener.onScrollOrientation(SCROLL_UP);
        }
    }

    /**
     * Leaves the scroll position unchanged for every scrollTo call on this view, including calls
     * made through View.scrollBy.
     */
    @Override
    public void scrollTo(int x, int y) {
        //不让原生request滚动.
    }
}
