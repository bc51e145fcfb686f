package com.valsaro.minebex.views.tabstrip;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.valsaro.minebex.views.tabstrip.tab.Indicator;
import com.valsaro.minebex.views.tabstrip.tab.ScrollBar;

/**
 * A horizontally scrolling row of tabs (made by an IndicatorAdapter, sharing the width when they
 * fit) with a scroll bar that slides between tabs as the pager scrolls.
 */
public class HBScrollSlidingTabStrip extends HorizontalScrollView implements Indicator {

    private final LinearLayout tabsContainer;
    private IndicatorAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private OnTransitionListener onTransitionListener;
    private ScrollBar scrollBar;
    private boolean itemClickable = true;
    private int currentItem;
    private int preSelectItem = -1;
    /** Where the pager is between tabs: tab scrollPosition, scrollOffset of the way to the next. */
    private int scrollPosition;
    private float scrollOffset;

    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            buildTabs();
        }
    };

    public HBScrollSlidingTabStrip(Context context) {
        this(context, null);
    }

    public HBScrollSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setAdapter(IndicatorAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
        }
        buildTabs();
    }

    private void buildTabs() {
        tabsContainer.removeAllViews();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            View tab = adapter.getView(i, null, tabsContainer);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!itemClickable) {
                        return;
                    }
                    int pre = currentItem;
                    setCurrentItem(position, true);
                    if (onItemSelectedListener != null) {
                        onItemSelectedListener.onItemSelected(v, position, pre);
                    }
                }
            });
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1f));
        }
        if (currentItem >= count) {
            currentItem = Math.max(0, count - 1);
        }
        scrollPosition = currentItem;
        scrollOffset = 0;
        updateTabs();
    }

    @Override
    public void setOnItemSelectListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    @Override
    public void setOnTransitionListener(OnTransitionListener listener) {
        onTransitionListener = listener;
        updateTabs();
    }

    @Override
    public void setScrollBar(ScrollBar scrollBar) {
        this.scrollBar = scrollBar;
        invalidate();
    }

    @Override
    public void setItemClickable(boolean clickable) {
        itemClickable = clickable;
    }

    @Override
    public void setCurrentItem(int item, boolean anim) {
        int count = tabsContainer.getChildCount();
        if (count == 0 || item < 0 || item >= count) {
            return;
        }
        if (item != currentItem) {
            preSelectItem = currentItem;
            currentItem = item;
        }
        scrollPosition = item;
        scrollOffset = 0;
        updateTabs();
        View tab = tabsContainer.getChildAt(item);
        int x = tab.getLeft() - (getWidth() - tab.getWidth()) / 2;
        if (anim) {
            smoothScrollTo(x, 0);
        } else {
            scrollTo(x, 0);
        }
    }

    @Override
    public int getCurrentItem() {
        return currentItem;
    }

    @Override
    public int getPreSelectItem() {
        return preSelectItem;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        scrollPosition = position;
        scrollOffset = positionOffset;
        if (onTransitionListener != null) {
            for (int i = 0; i < tabsContainer.getChildCount(); i++) {
                float percent = i == position ? 1 - positionOffset : (i == position + 1 ? positionOffset : 0);
                onTransitionListener.onTransition(tabsContainer.getChildAt(i), i, percent);
            }
        }
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Once the pager settles, the bar rests on the selected tab.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            scrollPosition = currentItem;
            scrollOffset = 0;
            updateTabs();
        }
    }

    /** Marks the selected tab and colours every tab for where the selection rests. */
    private void updateTabs() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            View tab = tabsContainer.getChildAt(i);
            tab.setSelected(i == currentItem);
            if (onTransitionListener != null) {
                onTransitionListener.onTransition(tab, i, i == currentItem ? 1 : 0);
            }
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        boolean behind = scrollBar != null && scrollBar.getGravity() == ScrollBar.Gravity.CENTENT_BACKGROUND;
        if (behind) {
            drawScrollBar(canvas);
        }
        super.dispatchDraw(canvas);
        if (scrollBar != null && !behind) {
            drawScrollBar(canvas);
        }
    }

    /** Draws the bar at the tab the pager is on, moved scrollOffset of the way to the next tab. */
    private void drawScrollBar(Canvas canvas) {
        int count = tabsContainer.getChildCount();
        if (count == 0 || scrollPosition < 0 || scrollPosition >= count) {
            return;
        }
        View tab = tabsContainer.getChildAt(scrollPosition);
        float left = tab.getLeft();
        float width = tab.getWidth();
        if (scrollOffset > 0 && scrollPosition + 1 < count) {
            View next = tabsContainer.getChildAt(scrollPosition + 1);
            left += (next.getLeft() - tab.getLeft()) * scrollOffset;
            width += (next.getWidth() - tab.getWidth()) * scrollOffset;
        }
        int tabHeight = tabsContainer.getHeight();
        int barWidth = scrollBar.getBarWidth((int) width);
        int barHeight = scrollBar.getBarHeight(tabHeight);
        int barLeft = (int) (tabsContainer.getLeft() + left + (width - barWidth) / 2);
        int barTop;
        switch (scrollBar.getGravity()) {
            case TOP:
                barTop = 0;
                break;
            case BOTTOM:
                barTop = tabHeight - barHeight;
                break;
            default:
                barTop = (tabHeight - barHeight) / 2;
                break;
        }
        scrollBar.draw(canvas, barLeft, barTop, barLeft + barWidth, barTop + barHeight);
    }
}
