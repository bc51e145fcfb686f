/*
 * Hosts a pager of share-record tabs: a sent-records page and a received-records page, reduced to
 * the received page alone for third-party logins. The title bar's back icon finishes the activity.
 * Its right button logs the current tab's title and opens the rule URL, which the received-records
 * fragment supplies through updateRuleUrl when its first page loads. Tab exposure analytics get an
 * extra event name only when both tabs are shown.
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
import java.util.Map;

/**
 * 贝币分享记录
 */
@PageTag(value = "贝币分享记录")
@Router(bundleName = "Mine", value = {"bd/coupon/share_history"})
public class BeiBiShareRecordActivity extends BaseActivity implements View.OnClickListener {

    private ViewPagerAnalyzer viewPager;
    private TextView ruleButton;
    private String ruleUrl;
    private BeiBiShareRecordPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        useToolBarHelper(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_bei_bi_share_list);
        initViews();

        PagerSlidingPictureTabStrip tabStrip = (PagerSlidingPictureTabStrip) findViewById(R.id.sliding_tab_strip);
        viewPager = (ViewPagerAnalyzer) findViewById(R.id.vp_coupon);
        viewPager.setThisViewPageAdapterBeforePageReady(true);
        pagerAdapter = new BeiBiShareRecordPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);

        // Third-party logins get a single page, so the strip is hidden and tab analytics are
        // disabled; in every other case the exposure events carry an extra e_name entry.
        if (BdLoginState.isThirdPartyType()) {
            // 只有一个页面时隐藏 tab
            tabStrip.setVisibility(View.GONE);
            viewPager.disableAnalyseTab(true);
        } else {
            Map<String, Object> additionMap = new HashMap<>();
            additionMap.put("e_name", "APP贝币分享记录_tab曝光");
            viewPager.setAdditionMap(additionMap);
        }
    }

    private void initViews() {
        findViewById(R.id.iv_back_icon).setOnClickListener(this);
        ruleButton = (TextView) findViewById(R.id.tv_right_title);
        ruleButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_right_title) {
            Map<String, Object> map = new HashMap<>();
            // The logged tab name comes from the adapter, so in single-page mode position 0 is
            // logged as the received title.
            map.put("tab", pagerAdapter.getPageTitle(viewPager.getCurrentItem()));
            analyse("APP贝币分享纪录_使用帮助点击", map);
            // ruleUrl is whatever updateRuleUrl last stored, and it stays null until a fragment
            // has called it.
            RouterUtils.tryOpenRoute(this, ruleUrl);
        } else if (id == R.id.iv_back_icon) {
            finish();
        }
    }

    // An empty or null URL makes the button INVISIBLE, which keeps its layout space; the value is
    // stored either way, so a later click passes it to tryOpenRoute unchanged.
    public void updateRuleUrl(String ruleUrl) {
        if (TextUtils.isEmpty(ruleUrl)) {
            ruleButton.setVisibility(View.INVISIBLE);
        } else {
            ruleButton.setVisibility(View.VISIBLE);
        }
        this.ruleUrl = ruleUrl;
    }

    private static class BeiBiShareRecordPagerAdapter extends BaseFragmentAdapter {

        /**
         * Index 0 is the sent tab and index 1 the received tab; getItem, getCount and getPageTitle
         * all map positions through this order.
         */
        private static final String[] TAB_TITLES = {"发出的贝币", "收到的贝币"};

        BeiBiShareRecordPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The login type is read again on every call, so the count, titles and fragments stay
            // consistent only while it does not change during the activity's life.
            if (BdLoginState.isThirdPartyType()) {
                // 只展示“收到的贝币”
                return new BeiBiReceiveRecordFragment();
            }
            return position == 0 ? new BeiBiPublishRecordFragment() : new BeiBiReceiveRecordFragment();
        }

        @Override
        public int getCount() {
            return BdLoginState.isThirdPartyType() ? 1 : TAB_TITLES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // In single-page mode the only position, 0, gets the received title stored at index 1.
            return BdLoginState.isThirdPartyType() ? TAB_TITLES[1] : TAB_TITLES[position];
        }
    }

}
