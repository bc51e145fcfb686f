/*
 * Ties a tab Indicator to a ViewPager so each follows the other: tapping a tab moves the pager,
 * and paging or swiping moves the indicator. One IndicatorPagerAdapter supplies both sides, a
 * PagerAdapter for the pages and an IndicatorAdapter for the tab views, and setAdapter hands each
 * half to its widget. IndicatorFragmentPagerAdapter builds both halves from one fragment count and
 * one title array. With looping on it reports a very large page count and maps each pager position
 * back to a real fragment index by remainder. Tab backgrounds for the first, middle and last tab
 * are kept in static fields shared by every instance.
 */
package com.valsaro.minebex.views.tabstrip.viewpager;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.valsaro.minebex.base.R;
import com.valsaro.minebex.views.tabstrip.tab.Indicator;
import com.valsaro.minebex.views.tabstrip.tab.ScrollBar;

/**
 * 能绑定Indicator和ViewPager的管理类
 */
public class IndicatorViewPager {
    /**
     * These three fields are static, so the setLeft/Middle/RightBackgroundRes setters change the
     * backgrounds of every tab view bound after the call, across all instances and adapters.
     */
    private static int tabLeftBackgroundRes = R.drawable.adapteritem_striptab_tab_left_bg;
    private static int tabMiddleBackgroundRes = R.drawable.adapteritem_striptab_tab_bg;
    private static int tabRightBackgroundRes = R.drawable.adapteritem_striptab_tab_right_bg;
    protected Indicator indicator;
    protected ViewPager viewPager;
    protected OnIndicatorPageChangeListener pageChangeListener;
    private IndicatorPagerAdapter pagerAdapter;
    private boolean smoothScroll = true;

    /**
     * Clickability is set on the indicator before the listeners are attached; both hookups go
     * through protected methods that subclasses can override.
     */
    public IndicatorViewPager(Indicator indicator, ViewPager viewPager, boolean isItemClickable) {
        this.indicator = indicator;
        this.viewPager = viewPager;
        indicator.setItemClickable(isItemClickable);
        bindIndicatorEvents();
        bindPageListener();
    }

    /**
     * Tabs are clickable by default.
     */
    public IndicatorViewPager(Indicator indicator, ViewPager viewPager) {
        this(indicator, viewPager, true);
    }

    public void setSmoothScroll(boolean smoothScroll) {
        this.smoothScroll = smoothScroll;
    }

    //当Indicator中的item点击的时候让ViewPager滚动到相应的页面
    //如果item可点击的话
    protected void bindIndicatorEvents() {
        // A tab selection moves the pager, and the pager's own onPageSelected then moves the
        // indicator, so a tap travels from indicator to pager and back to indicator.
        indicator.setOnItemSelectListener(new Indicator.OnItemSelectedListener() {
            @Override
            public void onItemSelected(View select, int position, int prePosition) {
                // The smoothScroll field is read at tap time, so setSmoothScroll affects later
                // taps without rebinding the listener.
                viewPager.setCurrentItem(position, smoothScroll);
            }
        });
    }

    //当ViewPager的页面滚动的时候指引也应该滚动
    protected void bindPageListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Swipes and programmatic page changes both arrive here, so the indicator tracks
                // the pager's selected page with animation.
                indicator.setCurrentItem(position, true);
                // The callback runs after the indicator has been moved and passes whatever
                // getPreSelectItem returns at that point as the previous item; with no listener
                // set it is skipped.
                if (pageChangeListener != null) {
                    pageChangeListener.onIndicatorPageChange(indicator
                            .getPreSelectItem(), position);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Forwards partial scroll offsets, so the indicator can follow a drag between
                // pages and not only settled selections.
                indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                indicator.onPageScrollStateChanged(state);
            }
        });
    }

    /**
     * 在使用之前需要调用这个来设置adapter
     */
    public void setAdapter(IndicatorPagerAdapter pagerAdapter) {
        // Keeps the adapter for refreshAdapter and getPagerAdapter, then gives the pager and the
        // indicator their halves of the same adapter.
        this.pagerAdapter = pagerAdapter;
        this.viewPager.setAdapter(pagerAdapter.getPagerAdapter());
        this.indicator.setAdapter(pagerAdapter.getIndicatorAdapter());
    }

    /**
     * 设置当前页面
     */
    public void setCurrentItem(int position, boolean smoothScroll) {
        // Moves both sides directly; when the page actually changes, the pager's onPageSelected
        // also calls indicator.setCurrentItem.
        viewPager.setCurrentItem(position, smoothScroll);
        indicator.setCurrentItem(position, smoothScroll);
    }

    /**
     * 设置页面切换监听，ViewPager页面选中时回调上一个和当前的位置
     */
    public void setPageChangeListener(
            OnIndicatorPageChangeListener onPageChangeListener) {
        this.pageChangeListener = onPageChangeListener;
    }

    public void setOnTransitionListener(Indicator.OnTransitionListener flag) {
        indicator.setOnTransitionListener(flag);
    }

    public void setScrollBar(ScrollBar scrollBar) {
        indicator.setScrollBar(scrollBar);
    }

    public void setOffscreenPageLimit(int limit) {
        viewPager.setOffscreenPageLimit(limit);
    }

    public void setPageMargin(int marginPixels) {
        viewPager.setPageMargin(marginPixels);
    }

    public void setPageMarginDrawable(Drawable d) {
        viewPager.setPageMarginDrawable(d);
    }

    public void setPageMarginDrawableRes(int resid) {
        viewPager.setPageMarginDrawable(resid);
    }

    public int getPreSelectItem() {
        return indicator.getPreSelectItem();
    }

    public int getCurrentItem() {
        return indicator.getCurrentItem();
    }

    public IndicatorPagerAdapter getPagerAdapter() {
        return pagerAdapter;
    }

    public OnIndicatorPageChangeListener getPageChangeListener() {
        return pageChangeListener;
    }

    public Indicator getIndicator() {
        return indicator;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /**
     * Does nothing until setAdapter has been called.
     */
    public void refreshAdapter() {
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataChanged();
        }
    }

    public void setLeftBackgroundRes(@DrawableRes int leftBackgroundRes) {
        tabLeftBackgroundRes = leftBackgroundRes;
    }

    public void setMiddleBackgroundRes(@DrawableRes int middleBackgroundRes) {
        tabMiddleBackgroundRes = middleBackgroundRes;
    }

    public void setRightBackgroundRes(@DrawableRes int rightBackgroundRes) {
        tabRightBackgroundRes = rightBackgroundRes;
    }

    /**
     * Pairs the two adapters that setAdapter installs; notifyDataChanged is the single refresh
     * point that refreshAdapter calls.
     */
    public interface IndicatorPagerAdapter {

        void notifyDataChanged();

        PagerAdapter getPagerAdapter();

        Indicator.IndicatorAdapter getIndicatorAdapter();
    }

    /**
     * 和Indicator相关的IndicatorPagerAdapter类
     */
    public abstract static class IndicatorFragmentPagerAdapter extends LoopAdapter {
        /**
         * Created in the constructor; its getItem and getPageWidth go through toRealPosition, so
         * looped positions map onto real fragments.
         */
        private FragmentListPageAdapter pageAdapter;
        /**
         * Builds one TextView tab per fragment; getCount returns getFragmentCount whatever
         * loopEnabled is, so the tab count stays the real fragment count.
         */
        private Indicator.IndicatorAdapter indicatorAdapter = new Indicator.IndicatorAdapter() {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    // Inflates the tab layout only when there is no view to reuse; the cast below
                    // requires the layout's root to be a TextView.
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.tab_top, parent, false);
                }
                TextView tv = (TextView) convertView;
                String[] names = getTitles();
                // Titles are indexed by remainder, so a titles array shorter than the fragment
                // count repeats: with 2 titles, position 3 shows title 1. An empty array throws
                // ArithmeticException here.
                tv.setText(names[position % names.length]);
                // The first tab gets the left background, the last gets the right, and the rest
                // get the middle one: with 3 fragments, positions 0, 1 and 2 get left, middle and
                // right. A single tab matches position 0 first and gets the left background.
                if (position == 0) {
                    tv.setBackgroundResource(tabLeftBackgroundRes);
                } else if (position == getCount() - 1) {
                    tv.setBackgroundResource(tabRightBackgroundRes);
                } else {
                    tv.setBackgroundResource(tabMiddleBackgroundRes);
                }
                return convertView;
            }

            @Override
            public int getCount() {
                return getFragmentCount();
            }

        };
        /**
         * Used only to inflate tab views in getView.
         */
        private Context context;
        /**
         * Read by the pager's getCount and changed only through setLoopEnabled, which also passes
         * the flag to the indicator adapter.
         */
        private boolean loopEnabled;

        /**
         * @param context，传入一个Context实例
         */
        public IndicatorFragmentPagerAdapter(Context context,
                                             FragmentManager fm) {
            this.context = context;
            // The anonymous FragmentListPageAdapter, built on the given FragmentManager, turns
            // this class's abstract fragment methods into pager callbacks.
            this.pageAdapter = new FragmentListPageAdapter(fm) {

                @Override
                public int getCount() {
                    // Checked first so an empty list reports zero pages even with looping on.
                    // toRealPosition divides by getFragmentCount and would throw for zero.
                    if (getFragmentCount() == 0) {
                        return 0;
                    }
                    if (loopEnabled) {
                        // With looping on, the pager reports a count 100 below Integer.MAX_VALUE,
                        // so it can be paged a very long way while toRealPosition cycles through
                        // the real fragments.
                        return Integer.MAX_VALUE - 100;
                    } else {
                        return getFragmentCount();
                    }
                }

                @Override
                public Fragment getItem(int position) {
                    // Pager positions are mapped to a fragment index first: with 3 fragments,
                    // pager position 7 creates fragment 7 % 3 = 1.
                    return createFragment(toRealPosition(position));
                }

                @Override
                public float getPageWidth(int position) {
                    // Width is looked up by real fragment index, so every looped copy of a page
                    // has the same width.
                    return getFragmentPageWidth(toRealPosition(position));
                }

                @Override
                public int getItemPosition(Object object) {
                    // Delegates to getFragmentItemPosition, whose default keeps existing pages in
                    // place on notifyDataSetChanged.
                    return getFragmentItemPosition(object);
                }

            };
        }

        /**
         * The position is passed through as given, without toRealPosition.
         */
        public Fragment getFragment(int position) {

            return pageAdapter.getExistingFragment(position);
        }

        public Fragment getPrimaryFragment() {
            return pageAdapter.getCurrentFragment();
        }

        /**
         * Refreshes the tab list first, then the pages.
         */
        @Override
        public void notifyDataChanged() {
            indicatorAdapter.notifyDataSetChanged();
            pageAdapter.notifyDataSetChanged();
        }

        @Override
        public PagerAdapter getPagerAdapter() {
            return this.pageAdapter;
        }

        @Override
        public Indicator.IndicatorAdapter getIndicatorAdapter() {
            return this.indicatorAdapter;
        }

        /**
         * Package-private, so only code in this package can switch looping; the ViewPager picks up
         * the changed count on its next notifyDataSetChanged.
         */
        @Override
        void setLoopEnabled(boolean enabled) {
            loopEnabled = enabled;
            indicatorAdapter.setIsLoop(enabled);
        }

        /**
         * For non-negative pager positions this gives an index from 0 to count - 1, e.g. position
         * 5 with 2 fragments gives 1.
         */
        @Override
        int toRealPosition(int position) {
            return position % getFragmentCount();
        }

        /**
         * @return 获取Indicator的item的label
         */
        public abstract String[] getTitles();

        /**
         * @param position ,获取位置为position的Fragment
         */
        public abstract Fragment createFragment(int position);

        /**
         * @return 获取Fragment的个数
         */
        public abstract int getFragmentCount();

        /**
         * A width of 1.0 makes each page fill the ViewPager; return less to let neighbouring pages
         * show.
         */
        public float getFragmentPageWidth(int position) {
            return 1.0f;
        }

        /**
         * POSITION_UNCHANGED tells ViewPager to keep existing fragments on a data refresh; return
         * POSITION_NONE for pages that must be rebuilt.
         */
        public int getFragmentItemPosition(Object object) {
            return PagerAdapter.POSITION_UNCHANGED;
        }

    }

    /**
     * Package-private base that adds the loop hooks to IndicatorPagerAdapter;
     * IndicatorFragmentPagerAdapter implements them.
     */
    abstract static class LoopAdapter implements IndicatorPagerAdapter {
        abstract int toRealPosition(int position);

        abstract void setLoopEnabled(boolean enabled);

        abstract int getFragmentCount();
    }

    public interface OnIndicatorPageChangeListener {
        /**
         * 当Indicator引导的ViewPager的页面改变是被调用
         */
        public void onIndicatorPageChange(int preItem, int currentItem);
    }
}
