/*
 * Shows a three-tab pager of coupon lists under a custom title bar, with one CouponFragment for
 * each status: unused, used and expired. The title comes from MineConfig when it is set, otherwise
 * a default. The right title logs a click and opens the share-history route, but only for one
 * login type. getPageListener ties page-lifecycle analytics to the pager.
 */
package com.valsaro.beishop.mine.coupon;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.analyse.BaseFragmentAdapter;
import com.valsaro.minebex.analyse.PageLifeCycleListener;
import com.valsaro.minebex.analyse.ViewPagerAnalyzer;
import com.valsaro.minebex.analyse.ViewPagerPageListener;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.views.PagerSlidingPictureTabStrip;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.bdbase.BdLoginState;
import com.valsaro.beishop.mine.MineConfig;
import com.valsaro.beishop.mine.MineUrls;
import com.valsaro.beishop.mine.R;

import java.util.Arrays;
import java.util.List;

/**
 * 我的品牌优惠券
 *
 */
@PageTag("我的现金券")
@Router(bundleName = "Mine", value = {"bd/user/brand_coupon"})
public class CouponBrandActivity extends BdBaseActivity {

    private PagerSlidingPictureTabStrip tabStrip;
    private ViewPagerAnalyzer viewPager;
    private CouponBrandPagerAdapter pagerAdapter;

    // Filled by CouponBrandActivity_ViewBinding; initTitleBar uses them, so binding has to happen
    // before it runs.
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_right_title)
    TextView mTvRightTitle;
    @BindView(R.id.iv_back_icon)
    ImageView mIvBackIcon;

    @Override
    public List<PageLifeCycleListener> getPageListener() {
        // The listener wraps whatever viewPager holds at call time, which is null before onCreate
        // assigns it.
        return Arrays.asList(new PageLifeCycleListener[]{new ViewPagerPageListener(viewPager)});
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.activity_coupon_common);
        initTitleBar();
        tabStrip = (PagerSlidingPictureTabStrip) findViewById(R.id.sliding_tab_strip);
        viewPager = (ViewPagerAnalyzer) findViewById(R.id.vp_coupon);
        viewPager.setThisViewPageAdapterBeforePageReady(true);
        pagerAdapter = new CouponBrandPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
    }

    private void initTitleBar() {
        // An empty or null configured title falls back to the default text.
        mTvTitle.setText(TextUtils.isEmpty(MineConfig.getCbTitle())?"我的现金券":MineConfig.getCbTitle());
        mIvBackIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Only this login type sees the share-record entry; for all others it is GONE and takes no
        // space.
        if (BdLoginState.isBdLoginType()){
            mTvRightTitle.setVisibility(View.VISIBLE);
            mTvRightTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    analyse("APP我的优惠券_分享记录");
                    HBRouter.open(mContext,MineUrls.buildSchemeUrl("bd/brand/share_history"));
                }
            });
        }else {
            mTvRightTitle.setVisibility(View.GONE);
        }
    }

    private static class CouponBrandPagerAdapter extends BaseFragmentAdapter {

        private static final String[] TITLES = {"未使用", "已使用", "已过期"};

        /**
         * Parallel to TITLES by index, so position 1 gets status 1; getCount uses TITLES, so both
         * arrays must keep the same length.
         */
        private static final int[] STATUSES = {0, 1, 2};

        public CouponBrandPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // A new fragment is made on each call, and the status travels in its arguments, which
            // Android keeps when the fragment is recreated.
            CouponFragment fragment = new CouponFragment();
            final int status = STATUSES[position];
            Bundle args = new Bundle();
            args.putInt("KEY_STATUS", status);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }
    }
}
