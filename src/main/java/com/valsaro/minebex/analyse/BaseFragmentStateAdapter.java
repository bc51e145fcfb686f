package com.valsaro.minebex.analyse;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/** A FragmentStatePagerAdapter whose shown page's title is the analytics' current tab. */
public abstract class BaseFragmentStateAdapter extends FragmentStatePagerAdapter {

    private int mPrimary = -1;

    public BaseFragmentStateAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        if (position != mPrimary) {
            mPrimary = position;
            CharSequence title = getPageTitle(position);
            ViewPagerAnalyzer.sTab = title != null ? title.toString() : "";
        }
    }
}
