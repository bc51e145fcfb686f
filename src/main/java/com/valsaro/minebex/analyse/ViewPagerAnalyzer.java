package com.valsaro.minebex.analyse;

import android.content.Context;
import android.util.AttributeSet;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;
import java.util.Map;

/**
 * A ViewPager whose shown tab is known to the analytics: {@link #sTab} is the title of the page it
 * shows, which events of the tab's screens record as "tab".
 */
public class ViewPagerAnalyzer extends ViewPager {

    /** The title of the tab shown by the last pager that showed one. */
    public static String sTab = "";

    private boolean mAnalyseTabDisabled;
    private boolean mAdapterBeforePageReady;
    private final Map<String, Object> mAdditionMap = new HashMap<>();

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
        if (!mAnalyseTabDisabled) {
            sTab = getCurrentTab();
        }
    }

    /** With true, the shown tab is not recorded (the page's tabs are not analysed). */
    public void disableAnalyseTab(boolean disable) {
        mAnalyseTabDisabled = disable;
    }

    public boolean isAnalyseTabDisabled() {
        return mAnalyseTabDisabled;
    }

    /**
     * True when the adapter is set before the page starts: the shown tab is then known when the page
     * starts and is recorded then.
     */
    public void setThisViewPageAdapterBeforePageReady(boolean before) {
        mAdapterBeforePageReady = before;
    }

    public boolean isAdapterBeforePageReady() {
        return mAdapterBeforePageReady;
    }

    /** Values added to the page's values while this pager's page shows. */
    public void setAdditionMap(Map<String, ?> map) {
        mAdditionMap.clear();
        if (map != null) {
            mAdditionMap.putAll(map);
        }
    }

    public Map<String, Object> getAdditionMap() {
        return mAdditionMap;
    }

    /** The fragment the pager shows, when its adapter holds fragments. */
    public Fragment getCurrentFragment() {
        PagerAdapter adapter = getAdapter();
        if (adapter == null || getCurrentItem() >= adapter.getCount()) {
            return null;
        }
        Object item = adapter.instantiateItem(this, getCurrentItem());
        return item instanceof Fragment ? (Fragment) item : null;
    }
}
