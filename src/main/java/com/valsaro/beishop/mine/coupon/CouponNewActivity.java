/*
 * Hosts three coupon tabs in a ViewPagerAnalyzer with a picture tab strip; each page is a
 * CouponNewFragment built for one status from tabStatuses. onCreate sets the layout, fills the
 * header and wires the adapter, pager and strip together. After their first page loads, the
 * fragments call setPublishInfo and setNotUsedCount, which show or hide the publish entry and
 * rewrite the first tab's label. A click on the publish entry reaches onClick, which logs the
 * current tab title and opens the stored publishUrl.
 */
package com.valsaro.beishop.mine.coupon;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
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
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.analyse.ViewPagerPageListener;
import com.valsaro.minebex.views.PagerSlidingPictureTabStrip;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.bdbase.BdLoginState;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.MineUrls;
import com.valsaro.beishop.mine.MineConfig;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 优惠券-我的卡券
 */
@Router(bundleName = "Mine", value = {"bd/user/my_coupon"})
@PageTag("我的优惠券")
public class CouponNewActivity extends BdBaseActivity implements View.OnClickListener {

    // Parallel to tabTitles: position i requests status tabStatuses[i], so tab 0 loads status 0,
    // tab 1 status 3 and tab 2 status 4. Both arrays need the same length, because getCount reads
    // tabTitles.
    private static final int[] tabStatuses = {0, 3, 4};
    // Static and mutable: setNotUsedCount overwrites element 0, and the new label outlives this
    // activity instance for as long as the class stays loaded.
    private static final String[] tabTitles = {"未使用", "未生效", "已失效"};
    private PagerSlidingPictureTabStrip tabStrip;
    private CouponPagerAdapter pagerAdapter;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_right_title)
    TextView mTvRightTitle;
    @BindView(R.id.iv_back_icon)
    ImageView mIvBackIcon;
    // Set only by setPublishInfo when the entry is shown; read when the entry is clicked.
    private String publishUrl;
    @BindView(R.id.ll_publish_bei_bi_packet)
    View mLlPublishBeiBiPacket;
    private ViewPagerAnalyzer pageAnalyzer;

    @Override
    public List<PageLifeCycleListener> getPageListener() {
        // Wraps the current pageAnalyzer, which stays null until onCreate assigns it.
        ViewPagerPageListener pagerPageListener = new ViewPagerPageListener(pageAnalyzer);
        return Arrays.asList(pagerPageListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.activity_coupon_common);
        // Runs after setContentView because it uses the header views from that layout.
        setupHeader();

        tabStrip = (PagerSlidingPictureTabStrip) findViewById(R.id.sliding_tab_strip);
        pageAnalyzer = (ViewPagerAnalyzer) findViewById(R.id.vp_coupon);
        pageAnalyzer.setThisViewPageAdapterBeforePageReady(true);
        pagerAdapter = new CouponPagerAdapter(getSupportFragmentManager());
        // The adapter is set on the pager before the strip is attached to that pager.
        pageAnalyzer.setAdapter(pagerAdapter);
        Map<String, String> map = new HashMap<>();
        map.put("e_name", "APP我的贝币_贝币状态tab曝光");
        pageAnalyzer.setAdditionMap(map);
        tabStrip.setViewPager(pageAnalyzer);
    }

    private void setupHeader() {
        // Falls back to the fixed title when MineConfig gives null or an empty string.
        mTvTitle.setText(TextUtils.isEmpty(MineConfig.getCbTitle()) ? "我的优惠券" : MineConfig.getCbTitle());
        mIvBackIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The share-history entry is offered only for the Bd login type; otherwise the right title
        // is hidden.
        if (BdLoginState.isBdLoginType()) {
            mTvRightTitle.setVisibility(View.VISIBLE);
            mTvRightTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    analyse("APP我的优惠券_分享记录");
                    HBRouter.open(mContext, MineUrls.buildSchemeUrl("bd/user/my_coupon_history"));
                }
            });
        } else {
            mTvRightTitle.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_right_title) {
            analyse("APP我的贝币_分享纪录点击");
            HBRouter.open(mContext, MineUrls.buildSchemeUrl("bd/coupon/share_history"));

        } else if (id == R.id.ll_publish_bei_bi_packet) {
            Map<String, Object> eventMap = new HashMap<>();
            // Logs the title of the visible page, so after setNotUsedCount the unused tab's title
            // includes the count.
            eventMap.put("tab", pagerAdapter.getPageTitle(pageAnalyzer.getCurrentItem()));
            analyse("APP我的贝币_我要发贝币", eventMap);
            RouterUtils.tryOpenRoute(this, publishUrl);

        } else if (id == R.id.iv_back_icon) {
            finish();

        }
    }

    /**
     * 设置公开优惠券状态
     */
    public void setPublishInfo (String url, boolean needShow) {
        // When the entry is hidden, publishUrl keeps whatever an earlier call stored.
        if (needShow) {
            mLlPublishBeiBiPacket.setVisibility(View.VISIBLE);
            mLlPublishBeiBiPacket.setOnClickListener(this);
            publishUrl = url;
        } else {
            mLlPublishBeiBiPacket.setVisibility(View.GONE);
        }
    }

    /**
     * 设置未使用个数
     */
    public void setNotUsedCount(int count) {
        // Reads the strip's container directly. If its first child is not a TextView, neither the
        // tab nor tabTitles changes.
        ViewGroup tabStripContainer = tabStrip.tabsContainer;
        View firstChild = tabStripContainer.getChildAt(0);
        if (firstChild instanceof TextView) {
            TextView tvTab = ((TextView) firstChild);
            String content = "";
            // Example: 0 or a negative count gives the plain label, 25 gives 未使用（25）, and 1000 or
            // more is capped as 未使用（999+）.
            if (count <= 0) {
                content = "未使用";
            } else if (count < 1000) {
                content = String.format("未使用（%d）", count);
            } else {
                content = "未使用（999+）";
            }
            tvTab.setText(content);
            // Stored back so getPageTitle returns the same label the tab shows.
            tabTitles[0] = content;
        }
    }

    // A static nested class, so it reads the static arrays and holds no reference to the activity.
    private static class CouponPagerAdapter extends BaseFragmentAdapter {

        CouponPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Creates a new fragment on each call and passes its status through the arguments that
            // CouponNewFragment reads in onCreate.
            CouponNewFragment frag = new CouponNewFragment();
            Bundle bundle = new Bundle();
            bundle.putInt(CouponNewFragment.KEY_STATUS, tabStatuses[position]);
            frag.setArguments(bundle);
            return frag;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }
    }
}
