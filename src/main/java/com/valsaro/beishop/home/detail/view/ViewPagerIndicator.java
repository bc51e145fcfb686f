/*
 * Shows a "current/total" page label for a ViewPager. setViewPager must be called first, with the
 * pager's adapter already set; refreshView then writes the label and updates it on page changes.
 */
package com.valsaro.beishop.home.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.valsaro.beishop.home.R;

public class ViewPagerIndicator extends LinearLayout {

    private TextView indicatorText;

    private ViewPager viewPager;

    public ViewPagerIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerIndicator(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,-1);
    }

    public ViewPagerIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_pdt_image_view_pager_indicator, this);
        indicatorText = (TextView) inflate.findViewById(R.id.tv_indicator_text);
    }


    /**
     * The page count is read once, so the total stays fixed even if the adapter later changes.
     * With one page the text is left untouched and no listener is added. Each call adds another
     * listener. Position 2 of 5 shows 3/5.
     */
    public void refreshView() {
        if(viewPager!=null) {
            final int count = viewPager.getAdapter().getCount();
            if(count==1) return;

            indicatorText.setText((viewPager.getCurrentItem() + 1) + "/" + count);

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    indicatorText.setText((position + 1) + "/" + count);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    public void setViewPager(ViewPager viewPager){
        this.viewPager = viewPager;
    }
}
