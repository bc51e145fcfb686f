/*
 * Shows coupon share records as a swipeable pager of record lists, with a tab strip and a help
 * link on the right. onCreate wires the pager, its adapter and the tab strip. The adapter builds
 * one CouponNewRecordFragment per tab, and those fragments call setRuleUrl after their first page
 * loads, which decides whether the help link is visible and where it leads.
 * BdLoginState.isThirdPartyType() is checked in several places and switches the whole screen to a
 * single received-records tab with the tab strip hidden.
 */
package com.valsaro.beishop.mine.coupon;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.BaseFragmentAdapter;
import com.valsaro.minebex.analyse.ViewPagerAnalyzer;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.views.PagerSlidingPictureTabStrip;
import com.valsaro.beishop.bdbase.BdLoginState;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.mine.R;

import java.util.HashMap;

/**
 * 优惠券记录
 */
@PageTag("优惠券分享记录")
@Router(value = {"bd/user/my_coupon_history"}, bundleName = "Mine")
public class CouponNewRecordActivity extends BaseActivity implements View.OnClickListener {
    // Help page route. It stays null until a fragment reports one through setRuleUrl, and a tap on
    // the help link opens whatever it holds at that moment.
    private String mRuleUrl;
    private TextView mRightTitle;
    private ViewPagerAnalyzer mViewPager;
    private CouponRecordPagerAdapter mPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the base activity already has the flag when its own setup
        // runs.
        useToolBarHelper(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_bei_bi_share_list);
        initViews();
        PagerSlidingPictureTabStrip pagerSlidingTabStrip = findViewById(R.id.sliding_tab_strip);
        mViewPager = (ViewPagerAnalyzer) findViewById(R.id.vp_coupon);
        mViewPager.setThisViewPageAdapterBeforePageReady(true);
        mPagerAdapter = new CouponRecordPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        pagerSlidingTabStrip.setViewPager(mViewPager);
        // In third-party mode the adapter reports one page, so the tab strip is hidden and tab
        // analytics are turned off. Otherwise an exposure event name is attached to the pager's
        // analytics.
        if (BdLoginState.isThirdPartyType()) {
            pagerSlidingTabStrip.setVisibility(View.GONE);
            mViewPager.disableAnalyseTab(true);
        } else {
            HashMap<String, String> additionMap = new HashMap<>();
            additionMap.put("e_name","APP优惠券分享记录_tab曝光");
            mViewPager.setAdditionMap(additionMap);
        }
    }

    private void initViews() {
        findViewById(R.id.iv_back_icon).setOnClickListener(this);
        mRightTitle = findViewById(R.id.tv_right_title);
        mRightTitle.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_right_title) {
            HashMap<String, String> params = new HashMap<>();
            // Sends the title of the tab currently shown as the tab parameter, for example the
            // second title when the pager is on item 1.
            params.put("tab", mPagerAdapter.getPageTitle(mViewPager.getCurrentItem()).toString());
            analyse("APP优惠券分享纪录_使用帮助点击", params);
            RouterUtils.tryOpenRoute(this, mRuleUrl);
        } else if (id == R.id.iv_back_icon) {
            finish();
        }
    }

    public void setRuleUrl(String ruleUrl) {
        // INVISIBLE rather than GONE keeps the title's space in the bar. mRightTitle must already
        // be set by initViews, which onCreate runs before the pager and its fragments are created.
        if (TextUtils.isEmpty(ruleUrl)) {
            mRightTitle.setVisibility(View.INVISIBLE);
        } else {
            mRightTitle.setVisibility(View.VISIBLE);
        }
        mRuleUrl = ruleUrl;
    }

    // Maps pager positions to record types: position 0 is the publish list and position 1 the
    // receive list. Third-party mode has only position 0, which shows received records under its
    // own title.
    private static class CouponRecordPagerAdapter extends BaseFragmentAdapter {
        private static final String[] mTitles = {"发出的优惠券", "收到的优惠券"};

        CouponRecordPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (BdLoginState.isThirdPartyType()) {
                return new CouponNewRecordFragment().newInstance(CouponNewRecordFragment.SHARE_TYPE_RECEIVE);
            }
            if (position == 0) {
                return new CouponNewRecordFragment().newInstance(CouponNewRecordFragment.SHARE_TYPE_PUBLISH);
            } else {
                return new CouponNewRecordFragment().newInstance(CouponNewRecordFragment.SHARE_TYPE_RECEIVE);
            }
        }

        @Override
        public int getCount() {
            return BdLoginState.isThirdPartyType() ? 1 : 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (BdLoginState.isThirdPartyType()) {
                return "收到的贝币";
            }
            return mTitles[position];
        }

    }

}
