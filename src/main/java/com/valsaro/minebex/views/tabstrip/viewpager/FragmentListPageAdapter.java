package com.valsaro.minebex.views.tabstrip.viewpager;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * A FragmentPagerAdapter that remembers the fragments it has made, by position, and the one on
 * screen.
 */
public abstract class FragmentListPageAdapter extends FragmentPagerAdapter {

    private final SparseArray<Fragment> fragments = new SparseArray<>();
    private Fragment currentFragment;

    public FragmentListPageAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        currentFragment = (Fragment) object;
    }

    /** The fragment made for position, or null when there is none (yet or any more). */
    public Fragment getExistingFragment(int position) {
        return fragments.get(position);
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }
}
