/*
 * Shows a page counter such as "3/5" for a ViewPager. The constructor inflates the indicator
 * layout into this LinearLayout and keeps its text view, and setViewPager stores the pager.
 * refreshView then writes the current position and registers a listener that rewrites it on each
 * page selection. setViewPager has to be called first, because otherwise refreshView finds no
 * pager and does nothing.
 */
package com.valsaro.beishop.fanli.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.valsaro.beishop.fanli.R;

public class ViewPagerIndicator extends LinearLayout {

    private TextView indicatorText;

    private ViewPager viewPager;

    public ViewPagerIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerIndicator(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ViewPagerIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing this as the root attaches the inflated layout to the indicator and returns this
        // view, so findViewById searches inside it.
        View layout = inflater.inflate(R.layout.layout_pdt_fanli_pager_indicator, this);

        indicatorText = (TextView) layout.findViewById(R.id.tv_indicator_text);
    }

    public void refreshView() {
        if (viewPager != null) {
            // count is read once here and captured by the listener, so the denominator keeps this
            // value until refreshView runs again.
            final int count = viewPager.getAdapter().getCount();

            // With a single page the method returns before setting any text or adding a listener,
            // which leaves the layout's own text in place.
            if(count==1){
                return;
            }

            // Pager positions are zero-based, so current item 2 of 5 pages shows "3/5".
            indicatorText.setText((viewPager.getCurrentItem() + 1) + "/" + count);

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {
                    indicatorText.setText((i + 1) + "/" + count);
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
        }
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }
}
