/*
 * Supplies the three favorites tabs to the view pager: the titles "商品", "品牌" and "心得" in that
 * order, and a product, brand or post fragment for the matching position.
 */
package com.valsaro.beishop.mine.collection.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.valsaro.minebex.analyse.BaseFragmentAdapter;
import com.valsaro.beishop.mine.collection.fragment.CollectionBrandFragment;
import com.valsaro.beishop.mine.collection.fragment.CollectionPostFragment;
import com.valsaro.beishop.mine.collection.fragment.CollectionProductFragment;

import java.util.ArrayList;
import java.util.List;

public class CollectionViewPagerAdapter extends BaseFragmentAdapter {

    /**
     * The order must match the TAB_ constants, because getPageTitle and getItem both index by
     * position.
     */
    private final List<String> titles = new ArrayList<String>();

    private static final int TAB_PRODUCT = 0;
    private static final int TAB_BRAND = 1;
    private static final int TAB_POST = 2;

    public CollectionViewPagerAdapter(FragmentManager fm) {
        super(fm);

        titles.add("商品");
        titles.add("品牌");
        titles.add("心得");
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        // Builds a new fragment on each call; any position other than 0 or 1 yields the post
        // fragment.
        return position == TAB_PRODUCT ? CollectionProductFragment.newInstance() : position == TAB_BRAND ? CollectionBrandFragment.newInstance() : CollectionPostFragment.newInstance();
    }

    @Override
    public int getCount() {
        return titles.size();
    }

}
