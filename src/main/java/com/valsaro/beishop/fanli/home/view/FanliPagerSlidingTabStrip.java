package com.valsaro.beishop.fanli.home.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab strip of the fanli home page. A tab whose position has an icon URL (setTextDrawables) shows
 * the icon left of its title. Two strips (inline and sticky) can drive one pager: the inner
 * listener of one strip, handed to the other, keeps the first strip's selection and scroll in step.
 */
public class FanliPagerSlidingTabStrip extends PagerSlidingTabStrip {

    private List<String> mTextDrawables = new ArrayList<>();

    private final ViewPager.OnPageChangeListener mInnerListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            View tab = tabsContainer.getChildAt(position);
            if (tab != null) {
                scrollToChild(position, (int) (positionOffset * tab.getWidth()));
            }
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            selectedPosition = position;
            updateTabStyles();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE && pager != null) {
                scrollToChild(pager.getCurrentItem(), 0);
            }
        }
    };

    public FanliPagerSlidingTabStrip(Context context) {
        super(context);
    }

    public FanliPagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FanliPagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Icon URLs by tab position; an empty URL leaves that tab as plain text. Takes effect on the
     * next setViewPager, or at once when a pager is already set.
     */
    public void setTextDrawables(List<String> urls) {
        mTextDrawables = urls != null ? urls : new ArrayList<String>();
        if (pager != null && pager.getAdapter() != null) {
            notifyDataSetChanged();
        }
    }

    /** The listener that moves this strip with page changes, for another strip on the same pager. */
    public ViewPager.OnPageChangeListener getInnerOnPageChangeListener() {
        return mInnerListener;
    }

    @Override
    protected void addTextTab(int position, String title) {
        super.addTextTab(position, title);
        String url = position < mTextDrawables.size() ? mTextDrawables.get(position) : null;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        final TextView tab = (TextView) tabsContainer.getChildAt(position);
        final int size = (int) (tab.getTextSize() * 1.2f);
        Glide.with(getContext()).load(url).into(new CustomTarget<Drawable>(size, size) {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                resource.setBounds(0, 0, size, size);
                tab.setCompoundDrawables(resource, null, null, null);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                tab.setCompoundDrawables(null, null, null, null);
            }
        });
    }
}
