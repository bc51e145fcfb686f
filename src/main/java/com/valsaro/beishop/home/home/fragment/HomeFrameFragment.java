package com.valsaro.beishop.home.home.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.valsaro.minebex.compat.WebViewFragment;
import com.valsaro.minebex.model.TabImage;
import com.valsaro.minebex.views.PagerSlidingPictureTabStrip;
import com.valsaro.beishop.bdbase.BdBaseFragment;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.home.HomeTabManager;
import com.valsaro.beishop.home.home.model.MartTab;

import java.util.ArrayList;
import java.util.List;

/**
 * The home tab: a strip of mart tabs over a pager holding one page per tab. The tabs come from
 * {@link HomeTabManager} (cache or config first, then the network). Each page gets the tab's
 * name_en as "cat", its name as "cat_name" and its type as "cat_type".
 */
public class HomeFrameFragment extends BdBaseFragment implements HomeTabManager.HomeTabUpdateListener {

    private PagerSlidingPictureTabStrip mTabStrip;
    private ViewPager mViewPager;
    private HomeTabAdapter mAdapter;
    private final List<MartTab> mTabs = new ArrayList<>();
    private HomeTabManager mTabManager;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_frame_fragment, container, false);
        mTabStrip = view.findViewById(R.id.home_tab_strip);
        mViewPager = view.findViewById(R.id.home_view_pager);
        mAdapter = new HomeTabAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mAdapter);

        mTabManager = new HomeTabManager();
        mTabManager.setHomeTabUpdateListener(this);
        setTabs(mTabManager.loadHomeTabs());
        return view;
    }

    /**
     * Fresh tabs from the network replace the shown ones only when they differ.
     */
    @Override
    public void homeTabUpdate(List<MartTab> list) {
        if (list == null || list.isEmpty() || list.equals(mTabs) || mViewPager == null) {
            return;
        }
        setTabs(list);
    }

    private void setTabs(List<MartTab> tabs) {
        String currentName = getCurrentPositionName();
        mTabs.clear();
        if (tabs != null) {
            for (MartTab tab : tabs) {
                if (tab != null) {
                    mTabs.add(tab);
                }
            }
        }
        mAdapter.notifyDataSetChanged();
        mTabStrip.setViewPager(mViewPager);
        // A single tab needs no strip.
        mTabStrip.setVisibility(mTabs.size() > 1 ? View.VISIBLE : View.GONE);
        // Stays on the tab that was shown before the update, when it still exists.
        for (int i = 0; i < mTabs.size(); i++) {
            if (TextUtils.equals(mTabs.get(i).name, currentName)) {
                mViewPager.setCurrentItem(i, false);
                break;
            }
        }
    }

    /**
     * The name of the tab shown now, or null before the tabs are loaded. Pages compare it with
     * their "cat_name".
     */
    public String getCurrentPositionName() {
        if (mViewPager == null) {
            return null;
        }
        int position = mViewPager.getCurrentItem();
        if (position < 0 || position >= mTabs.size()) {
            return null;
        }
        return mTabs.get(position).name;
    }

    public boolean isTabIndicatorVisible() {
        return mTabStrip != null && mTabStrip.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mTabManager != null) {
            mTabManager.setHomeTabUpdateListener(null);
        }
    }

    private Fragment createPage(MartTab tab) {
        Bundle args = new Bundle();
        args.putString("cat", tab.nameEn);
        args.putString("cat_name", tab.name);
        args.putInt("cat_type", tab.catType);
        Fragment fragment;
        if (tab.isMartHome()) {
            fragment = new HomeFirstPageFragment();
        } else if (tab.isNewProduct()) {
            fragment = new HomeNewProductFragment();
        } else if (tab.isConcern()) {
            fragment = new HomeConcernFragment();
        } else if (tab.h5 != null && !TextUtils.isEmpty(tab.h5.url)) {
            fragment = new WebViewFragment();
            args.putString("url", tab.h5.url);
            args.putString("statusBarHidden", tab.h5.hideStatusView);
        } else if (tab.weex != null && !TextUtils.isEmpty(tab.weex.url)) {
            fragment = new WebViewFragment();
            args.putString("url", tab.weex.url);
            args.putString("statusBarHidden", tab.weex.hideStatusView);
        } else {
            fragment = new HomePageFragment();
        }
        fragment.setArguments(args);
        return fragment;
    }

    private class HomeTabAdapter extends FragmentStatePagerAdapter implements PagerSlidingPictureTabStrip.PromotionIconTabProvider {

        HomeTabAdapter(FragmentManager fm) {
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return createPage(mTabs.get(position));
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

        /**
         * The tab list may change under the pager, so pages are always rebuilt.
         */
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
