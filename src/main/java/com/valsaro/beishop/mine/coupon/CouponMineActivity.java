package com.valsaro.beishop.mine.coupon;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.analyse.BaseFragmentAdapter;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.ViewPagerAnalyzer;
import com.valsaro.minebex.analyse.ViewPagerPageListener;
import com.valsaro.minebex.analyse.annotations.PageName;
import com.valsaro.minebex.views.PagerSlidingPictureTabStrip;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.mine.MineConfig;
import com.valsaro.beishop.mine.MineRouterUtils;
import com.valsaro.beishop.mine.R;

import java.util.Arrays;
import java.util.List;

@PageName(name = "我的贝币")
@Router(bundleName = "Mine", value = {"bd/user/coupon"})
public class CouponMineActivity extends BdBaseActivity {

    @BindView(R.id.iv_back_icon)
    ImageView mIvBackIcon;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_right_title)
    TextView mTvRightTitle;
    private PagerSlidingPictureTabStrip tabStrip;
    private ViewPagerAnalyzer viewPager;
    private CouponPagerAdapter pagerAdapter;

    @Override
    public List<PageListener> getPageListener() {
        // Call this only after onCreate has assigned viewPager, or the listener wraps null.
        return Arrays.asList((PageListener) new ViewPagerPageListener(viewPager));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.activity_coupon_common);
        initViews();

        tabStrip = (PagerSlidingPictureTabStrip) findViewById(R.id.sliding_tab_strip);
        viewPager = (ViewPagerAnalyzer) findViewById(R.id.vp_coupon);
        // The adapter must be attached before the tab strip so the strip can read the page titles.
        viewPager.setThisViewPageAdapterBeforePageReady(true);
        pagerAdapter = new CouponPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
    }

    private void initViews() {
        mTvTitle.setText("贝币列表");
        mIvBackIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Only visibility depends on this flag. The click listener below is attached either way.
        if (MineConfig.isShareHidden()) {
            mTvRightTitle.setVisibility(View.GONE);
        } else {
            mTvRightTitle.setVisibility(View.VISIBLE);
        }
        mTvRightTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HBRouter.open(mContext, MineRouterUtils.buildUrl("bd/coupon/share_history"));
            }
        });
    }

    private static class CouponPagerAdapter extends BaseFragmentAdapter {
        /**
         * titles and statuses are parallel arrays and must keep the same length and order.
         * getCount uses titles.length.
         */
        private static final String titles[] = {"未使用", "未生效", "已失效"};
        private static final int statuses[] = {0, 3, 4};

        public CouponPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            CouponFragment fragment = new CouponFragment();
            Bundle data = new Bundle();
            // For example, position 1 gives the "未生效" tab with status 3.
            data.putInt("KEY_STATUS", statuses[position]);
            data.putString("KEY_TYPE", "BEIBI");
            fragment.setArguments(data);
            return fragment;
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

}
