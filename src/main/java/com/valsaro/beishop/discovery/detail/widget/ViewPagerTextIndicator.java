/*
 * Shows a ViewPager's position as one-based "current/total" text. setViewPager writes the initial
 * text and registers a page-change listener that rewrites it on each selection; the view hides
 * when there is nothing to page through.
 */
package com.valsaro.beishop.discovery.detail.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.viewpager.widget.ViewPager;

/**
 * 用来展示ViewPager的页码指示器
 */

@SuppressLint("AppCompatCustomView")
public class ViewPagerTextIndicator extends TextView {

    public ViewPagerTextIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerTextIndicator(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewPagerTextIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ViewPagerTextIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {

    }

    public void setViewPager(ViewPager viewPager) {
        // Hidden with INVISIBLE, which keeps its layout space, when there is no pager, no adapter
        // or at most one page, so a single page shows no "1/1".
        if (viewPager == null || viewPager.getAdapter() == null
                || viewPager.getAdapter().getCount() <= 1) {
            setVisibility(INVISIBLE);
            return;
        }

        setVisibility(VISIBLE);
        // The total is read once here, and the listener reuses this captured value on every later
        // update.
        final int count = viewPager.getAdapter().getCount();
        // Positions are zero-based, hence the +1: current item 0 of 5 pages shows "1/5", and
        // selecting position 2 later shows "3/5".
        setText(String.format("%d/%d", viewPager.getCurrentItem() + 1, count));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                setText(String.format("%d/%d", position + 1, count));
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }
}
