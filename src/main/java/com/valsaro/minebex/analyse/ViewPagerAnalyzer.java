package com.valsaro.minebex.analyse;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose shown tab is known to the analytics: {@link #sTab} is the title of the page it
 * shows, which events of the tab's screens record as "tab".
 */
public class ViewPagerAnalyzer extends ViewPager {

    /** The title of the tab shown by the last pager that showed one. */
    public static String sTab = "";

    public ViewPagerAnalyzer(Context context) {
        this(context, null);
    }

    public ViewPagerAnalyzer(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTab();
            }
        });
    }

    /** The title of the shown page ("" when the adapter gives none). */
    public String getCurrentTab() {
        PagerAdapter adapter = getAdapter();
        if (adapter == null || getCurrentItem() >= adapter.getCount()) {
            return "";
        }
        CharSequence title = adapter.getPageTitle(getCurrentItem());
        return title != null ? title.toString() : "";
    }

    public void updateTab() {
        sTab = getCurrentTab();
    }
}
