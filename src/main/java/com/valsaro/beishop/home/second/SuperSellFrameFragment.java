package com.valsaro.beishop.home.second;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.valsaro.minebex.model.TabImage;
import com.valsaro.minebex.views.PagerSlidingPictureTabStrip;
import com.valsaro.beishop.bdbase.BdBaseFragment;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.second.fragment.SuperSellHomeFragment;
import com.valsaro.beishop.home.second.fragment.SuperSellPageFragment;
import com.valsaro.beishop.home.second.model.SuperSellCategoryTabModel;
import com.valsaro.beishop.home.second.model.SuperSellList;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * The super-sell page: a strip of category tabs over a pager. It starts with the home category
 * alone; the categories arrive with the home list's first page. Each page gets the category key
 * as "cat" and its name as "cat_name", besides this fragment's own arguments.
 */
public class SuperSellFrameFragment extends BdBaseFragment {

    /**
     * Category key of the home page of super sell.
     */
    private static final int HOME_CATEGORY = 107;

    private PagerSlidingPictureTabStrip mTabStrip;
    private ViewPager mViewPager;
    private CategoryAdapter mAdapter;
    private final List<SuperSellCategoryTabModel> mTabs = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.super_sell_frame_fragment, container, false);
        mTabStrip = view.findViewById(R.id.super_sell_tab_strip);
        mViewPager = view.findViewById(R.id.super_sell_view_pager);
        mTabs.clear();
        SuperSellCategoryTabModel home = new SuperSellCategoryTabModel();
        home.nameEn = HOME_CATEGORY;
        mTabs.add(home);
        mAdapter = new CategoryAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mAdapter);
        mTabStrip.setViewPager(mViewPager);
        mTabStrip.setVisibility(View.GONE);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * The key of the category shown now, or 0 before the pager exists.
     */
    public int getCurrentCat() {
        if (mViewPager == null) {
            return 0;
        }
        int position = mViewPager.getCurrentItem();
        return position >= 0 && position < mTabs.size() ? mTabs.get(position).nameEn : 0;
    }

    /**
     * The home list's first page brings the categories; they replace the tabs when they differ.
     */
    public void onEventMainThread(SuperSellList list) {
        if (list == null || list.mSuperSellCategoryTab == null || list.mSuperSellCategoryTab.isEmpty()
                || list.mSuperSellCategoryTab.equals(mTabs) || mViewPager == null) {
            return;
        }
        int currentCat = getCurrentCat();
        mTabs.clear();
        for (SuperSellCategoryTabModel tab : list.mSuperSellCategoryTab) {
            if (tab != null) {
                mTabs.add(tab);
            }
        }
        mAdapter.notifyDataSetChanged();
        mTabStrip.notifyDataSetChanged();
        mTabStrip.setVisibility(mTabs.size() > 1 ? View.VISIBLE : View.GONE);
        for (int i = 0; i < mTabs.size(); i++) {
            if (mTabs.get(i).nameEn == currentCat) {
                mViewPager.setCurrentItem(i, false);
                break;
            }
        }
    }

    /**
     * While the home list's time-slot strip sticks to the top, the category strip makes room for
     * it.
     */
    public void onEventMainThread(TopbarEvent event) {
        if (mTabStrip == null || mTabs.size() <= 1) {
            return;
        }
        mTabStrip.setVisibility(event.getType() == TopbarEvent.TYPE_STICKY ? View.GONE : View.VISIBLE);
    }

    private class CategoryAdapter extends FragmentStatePagerAdapter implements PagerSlidingPictureTabStrip.PromotionIconTabProvider {

        CategoryAdapter(FragmentManager fm) {
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            SuperSellCategoryTabModel tab = mTabs.get(position);
            Bundle args = getArguments() != null ? new Bundle(getArguments()) : new Bundle();
            args.putInt("cat", tab.nameEn);
            args.putString("cat_name", tab.name);
            Fragment fragment = tab.isHome() ? new SuperSellHomeFragment() : new SuperSellPageFragment();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            return mTabs.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String name = mTabs.get(position).name;
            return name == null ? "" : name;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }

        @Override
        public TabImage getTabImage(int position) {
            return mTabs.get(position).img;
        }
    }
}
