/*
 * Gives every tab a click handler. Clicking the tab that is already selected reports a reselection
 * to the selected listener, and clicking another tab smoothly moves the pager there. In both cases
 * the tab click listener is told last.
 */
package com.valsaro.beishop.bdbase.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.astuetz.PagerSlidingTabStrip;

/**
 * 能对每个 tab 监听点击事件的 tab 指示器
 */
public class PagerSlidingNumClickableTabStrip extends PagerSlidingNumTabStrip {

    private PagerSlidingTabStrip.OnselectedListener selectedListener;
    private OnTabClickListener tabClickListener;

    public PagerSlidingNumClickableTabStrip(Context context) {
        super(context);
    }

    public PagerSlidingNumClickableTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PagerSlidingNumClickableTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void addTab(final int position, View tabView) {
        super.addTab(position, tabView);

        // setOnClickListener keeps one listener per view, so this one takes the place of any set
        // earlier on tabView.
        tabView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setIsClicked(true);

                // position is fixed when the tab is made, while selectedPosition is read at click
                // time.
                if (selectedPosition == position) {
                    if (selectedListener != null) {
                        selectedListener.onSelected(position);
                    }
                } else {
                    pager.setCurrentItem(position, true);
                }
                if (tabClickListener != null) {
                    tabClickListener.onTabClick(position);
                }
            }
        });
    }

    @Override
    public void setSelectedListener(PagerSlidingTabStrip.OnselectedListener listener) {
        super.setSelectedListener(listener);
        // Also stored here so the click handler can call it directly.
        selectedListener = listener;
    }

    public void setOnTabClickListener(OnTabClickListener listener){
        this.tabClickListener = listener;
    }

    public interface OnTabClickListener{
        void onTabClick(int position);
    }
}
