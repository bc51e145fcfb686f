/*
 * Hosts a three-tab pager of BeiBiMineFragment pages, each built with a status code from
 * tabStatuses matched by index to a title in tabTitles. onCreate inflates the layout and wires the
 * title bar clicks, then attaches CouponPagerAdapter to the ViewPagerAnalyzer and the tab strip,
 * along with an extra map that goes with the tab analytics. After their first page loads,
 * fragments call back into showPublishButton and setNotUsedCount. These set the publish target
 * that onClick opens and rewrite the first tab's label.
 */
package com.valsaro.beishop.mine.coupon;

import android.os.Bundle;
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
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.mine.MineUrls;
import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.R2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@PageTag("我的贝币")
@Router(value = {"bd/user/coupon"}, bundleName = "Mine")
public class BeiBiMineActivity extends BdBaseActivity implements View.OnClickListener {
    // Titles and statuses are read at the same position, so both arrays must stay the same length,
    // and tabTitles[0] is overwritten at runtime by setNotUsedCount.
    private static final String[] tabTitles = {"未使用","未生效","已失效"};
    private static final int[] tabStatuses = new int[]{0,3,4};

    @BindView(R2.id.tv_title)
    TextView mTvTitle;
    @BindView(R2.id.tv_right_title)
    TextView mTvRightTitle;
    @BindView(R2.id.iv_back_icon)
    ImageView mIvBackIcon;
    @BindView(R2.id.ll_publish_bei_bi_packet)
    View mLlPublishBeiBiPacket;
    private ViewPagerAnalyzer viewPagerAnalyzer;
    private PagerSlidingPictureTabStrip tabStrip;
    private CouponPagerAdapter adapter;
    private String publishTarget;

    @Override
    public List<PageLifeCycleListener> getPageListener() {
        // Wraps whatever viewPagerAnalyzer holds at call time, which is null until onCreate
        // assigns it.
        return Arrays.asList((PageLifeCycleListener) new ViewPagerPageListener(viewPagerAnalyzer));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);//是否显示系统Toolbar
        setContentView(R.layout.activity_coupon_common);
        // initViews reads the bound view fields, which come from this layout, so it has to follow
        // setContentView.
        initViews();
        tabStrip = (PagerSlidingPictureTabStrip) findViewById(R.id.sliding_tab_strip);
        viewPagerAnalyzer = (ViewPagerAnalyzer) findViewById(R.id.vp_coupon);
        viewPagerAnalyzer.setThisViewPageAdapterBeforePageReady(true);// viewpager适配器早加载
        adapter = new CouponPagerAdapter(getSupportFragmentManager());
        viewPagerAnalyzer.setAdapter(adapter);
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("e_name", "APP我的贝币_贝币状态tab曝光");
        viewPagerAnalyzer.setAdditionMap(paramMap);// 设置affix map
        tabStrip.setViewPager(viewPagerAnalyzer);

    }

    private void initViews() {
        mTvTitle.setText("我的贝币");
        mIvBackIcon.setOnClickListener(this);
        mTvRightTitle.setOnClickListener(this);
    }

    // Builds a new fragment for each position and passes tabStatuses[position] under KEY_STATUS,
    // so position 0 gets the title 未使用 and status 0.
    private static class CouponPagerAdapter extends BaseFragmentAdapter {

        CouponPagerAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            BeiBiMineFragment fragment = new BeiBiMineFragment();
            Bundle bundle = new Bundle();
            bundle.putInt(BeiBiMineFragment.KEY_STATUS, tabStatuses[position]);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Returns the live array entry, so after setNotUsedCount this may include the count,
            // e.g. 未使用（12）.
            return tabTitles[position];
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_right_title) {
            analyse("APP我的贝币_分享纪录点击");
            HBRouter.open(mContext ,MineUrls.buildSchemeUrl("bd/coupon/share_history"));
        } else if (id == R.id.ll_publish_bei_bi_packet) {
            HashMap<String,Object> paramMap = new HashMap<>();
            // The analytics tab value is the current page's title as the adapter reports it,
            // including any count suffix.
            paramMap.put("tab",adapter.getPageTitle(viewPagerAnalyzer.getCurrentItem()));
            analyse("APP我的贝币_我要发贝币",paramMap);
            // publishTarget is assigned only when showPublishButton is called with show true,
            // which is also the only path that sets this click listener.
            RouterUtils.tryOpenRoute(this, publishTarget);
        } else if (id == R.id.iv_back_icon) {
            finish();
        }
    }

    /**
     * fragment回调，是否显示发贝币按钮，target 为发布贝币入口链接
     */
    public void showPublishButton(String target, boolean show) {
        // Hiding changes only visibility and leaves publishTarget and the click listener as they
        // were.
        if (show) {
            mLlPublishBeiBiPacket.setVisibility(View.VISIBLE);
            mLlPublishBeiBiPacket.setOnClickListener(this);
            publishTarget = target;
        } else {
            mLlPublishBeiBiPacket.setVisibility(View.GONE);
        }
    }

    /**
     * 未使用的贝币数量
     */
    public void setNotUsedCount(int count) {
        // Only the first tab's view is touched; if the strip renders it as something other than a
        // TextView, the label stays unchanged.
        final View dsts = tabStrip.tabsContainer.getChildAt(0);
        if (!(dsts instanceof TextView)) {
            return;
        }
        TextView tv = (TextView) dsts;
        String title;
        // Traced values: 0 or a negative count gives plain 未使用, 42 gives 未使用（42）, 999 gives
        // 未使用（999）, and 1000 or more is capped at 未使用（999+）.
        if (count <= 0) {
            title = "未使用";
        } else if (count < 1000) {
            title = String.format("未使用（%d）", count);
        } else {
            title = "未使用（999+）";
        }
        tv.setText(title);
        // Also written into the static array so that later getPageTitle calls, such as the publish
        // click's analytics, see the same text.
        tabTitles[0] = title;
    }

}
