/*
 * Draws one dot per ViewPager page in a centred horizontal row and marks the current page's dot
 * through its enabled state. refreshView rebuilds the dots from the adapter. It also registers a
 * listener that moves the mark when the pager selects a page. setViewPager must be called before
 * refreshView.
 */
package com.valsaro.minebex.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.valsaro.minebex.utils.DisplayUtils;

public class ViewPagerIndicator extends LinearLayout {

    private ViewPager viewPager;
    /**
     * Index of the dot that is currently enabled; the page listener reads it to turn the old dot
     * off.
     */
    private int selectedIndex = 0;

    public ViewPagerIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewPagerIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public void refreshView(int normalSelectorResId, float margin) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        removeAllViews();
        // With no pager or no adapter, the row stays empty. A single page also shows no dots, and
        // zero pages leave the loop with nothing to add.
        if (viewPager == null || viewPager.getAdapter() == null)
            return;
        int count = viewPager.getAdapter().getCount();
        if (count == 1) {
            return;
        }
        selectedIndex = viewPager.getCurrentItem();
        for (int i = 0; i < count; i++) {
            ImageView img = new ImageView(getContext());
            img.setBackgroundResource(normalSelectorResId);
            // Only the dot of the pager's current page starts enabled, matching selectedIndex.
            if (i == selectedIndex) {
                img.setEnabled(true);
            } else {
                img.setEnabled(false);
            }
            // margin is in dp and is applied on both sides. Each dot gets dp2px(margin) on its
            // left and right, so neighbouring dots sit twice that far apart.
            int temp = DisplayUtils.dp2px(margin);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(temp, 0, temp, 0);
            img.setLayoutParams(params);
            addView(img);
        }
        // Each refreshView call adds another listener to the pager, and all of them update the
        // same selectedIndex.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // getChildAt returns null for an index outside the current dots, hence the checks.
                // Setting the same layout params again requests a new layout.
                View child = getChildAt(selectedIndex);
                if (child != null) {
                    child.setEnabled(false);
                    child.setLayoutParams(child.getLayoutParams());
                }
                child = getChildAt(position);
                if (child != null) {
                    child.setEnabled(true);
                    child.setLayoutParams(child.getLayoutParams());
                }
                selectedIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

}
