package com.valsaro.beishop.discovery.home;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.valsaro.minebex.analyse.BaseFragmentStateAdapter;
import com.valsaro.minebex.analyse.ViewPagerAnalyzer;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beishop.bdbase.BdBaseFragment;
import com.valsaro.beishop.bdbase.view.PagerSlidingNumClickableTabStrip;
import com.valsaro.beishop.discovery.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现页内容页面: the discovery feed (FeedTab.TYPE_PAGE, index 0, shown first) and the feed of
 * followed users (FeedTab.TYPE_ATTENTION, index 1) in a pager under a tab strip. Each page adds its
 * own update tip to its list through addToastToRootView.
 */
public class DiscoveryFrameFragment extends BdBaseFragment {

    private final List<FeedTab> mTabs = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.disc_home_frame_fragment, container, false);
        mTabs.clear();
        mTabs.add(new FeedTab(FeedTab.TYPE_PAGE));
        mTabs.add(new FeedTab(FeedTab.TYPE_ATTENTION));
        ViewPagerAnalyzer viewPager = mFragmentView.findViewById(R.id.viewpager);
        PagerSlidingNumClickableTabStrip tabStrip = mFragmentView.findViewById(R.id.psts_tabs);
        viewPager.setAdapter(new FeedPagerAdapter(getChildFragmentManager()));
        tabStrip.setViewPager(viewPager);
        return mFragmentView;
    }

    /**
     * Adds a hidden one-line tip ("N条新内容") at the top of a page's list and returns it; the page
     * sets its text, shows it and hides it again.
     */
    public static TextView addToastToRootView(ViewGroup rootView, Activity activity) {
        TextView tip = new TextView(activity);
        tip.setGravity(Gravity.CENTER);
        tip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tip.setTextColor(Color.WHITE);
        tip.setBackgroundColor(activity.getResources().getColor(R.color.discovery_update_tip_bg));
        int padding = DisplayUtils.dp2px(8);
        tip.setPadding(padding, padding, padding, padding);
        tip.setVisibility(View.GONE);
        rootView.addView(tip, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return tip;
    }

    private class FeedPagerAdapter extends BaseFragmentStateAdapter {

        FeedPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            FeedTab tab = mTabs.get(position);
            Bundle args = new Bundle();
            args.putInt("index", position);
            args.putString("tabName", String.valueOf(getPageTitle(position)));
            Fragment fragment;
            if (FeedTab.TYPE_ATTENTION.equals(tab.key)) {
                args.putInt("tabType", 1);
                fragment = new DiscoveryAttentionFragment();
            } else {
                args.putInt("tabType", 0);
                args.putBoolean("isDefaultTab", true);
                fragment = new DiscoveryPageFragment();
            }
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(FeedTab.TYPE_ATTENTION.equals(mTabs.get(position).key)
                    ? R.string.discovery_tab_attention : R.string.discovery_tab_page);
        }

        @Override
        public int getCount() {
            return mTabs.size();
        }
    }
}
