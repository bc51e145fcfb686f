/*
 * Hosts a two-tab pager of CommonOrderFragment lists, bought orders and sold orders, with a tab
 * strip placed in the top bar. onCreate sets the pager adapter first and then attaches the strip
 * in initSimpleTopBar. Fragments later call updateBuyCount or updateSellCount, which rewrite the
 * mTabTitles entries the adapter returns as page titles and ask the strip to redraw. The other
 * user's uid from KEY_OTHER is forwarded to every fragment, and a fragment returns the chosen
 * order as this activity's result under KEY_ORDER.
 */
package com.valsaro.minebex.message.im.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.message.R;
import com.valsaro.minebex.utils.FontUtils;
import com.valsaro.minebex.views.HomeFragmentDelegate;
import com.valsaro.minebex.views.SimpleTopBar;

/**
 * IM 订单选择页面，分“我买的”和“我卖的”两个tab。
 */
@Router(value = "bb/c2c/IM_orderList", bundleName = "Message", isPublic = false)
@PageTag("私聊订单列表")
public class ChatOrderActivity extends BaseSwipeBackActivity implements HomeFragmentDelegate {

    /**
     * Extra key under which CommonOrderFragment puts the chosen C2COrder in the result intent.
     */
    public static final String KEY_ORDER = "order";

    /**
     * Intent extra holding the other party's uid, passed on to each fragment as
     * CommonOrderFragment.KEY_UID.
     */
    public static final String KEY_OTHER = "key_other";

    private ViewPager mViewPager;

    private PagerSlidingTabStrip mTabStrip;

    private OrderPagerAdapter mPagerAdapter;

    /**
     * Its length sets the page count (2). Index 0 is the buy tab and index 1 the sell tab,
     * matching the type chosen in createFragment. The entries are replaced in place when counts
     * arrive.
     */
    private String[] mTabTitles = new String[]{"我买的", "我卖的"};

    /**
     * Base titles that the counts are appended to, so each update rebuilds the title instead of
     * stacking counts.
     */
    private static final String BUY_TAB_TITLE = "我买的";

    private static final String SELL_TAB_TITLE = "我卖的";

    private String mOtherUid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.c2c_activity_chat_order);
        mViewPager = (ViewPager) findViewById(R.id.vp_chat_order);
        mPagerAdapter = new OrderPagerAdapter(getSupportFragmentManager());
        // The strip is attached in initSimpleTopBar and builds its tabs from this adapter, so the
        // adapter has to be set first.
        mViewPager.setAdapter(mPagerAdapter);

        mOtherUid = getIntent().getStringExtra(KEY_OTHER);

        // initSimpleTopBar creates mTabStrip, so updateBuyCount and updateSellCount must not run before
        // this call.
        initSimpleTopBar((SimpleTopBar) findViewById(R.id.top_bar));
    }

    public void updateBuyCount(int size) {
        // For example, size 5 turns the first title into "我买的(5)". A later call with 7 gives
        // "我买的(7)", not "我买的(5)(7)".
        mTabTitles[0] = BUY_TAB_TITLE + "(" + size + ")";
        mTabStrip.notifyDataSetChanged();
    }

    public void updateSellCount(int size) {
        mTabTitles[1] = SELL_TAB_TITLE + "(" + size + ")";
        mTabStrip.notifyDataSetChanged();
    }

    @Override
    public void initSimpleTopBar(SimpleTopBar topBar) {
        topBar.setMiddleTextViewVisible(false);
        topBar.setMiddleTuanLayoutVisible(true);
        topBar.setLeftViewVisible(true);
        topBar.setBackgroundResource(R.color.base_act_bg);
        // Inflated without a parent, so the layout params are supplied explicitly before the view
        // is placed in the top bar.
        View topView = LayoutInflater.from(topBar.getContext()).inflate(R.layout.discover_top_view, null);
        mTabStrip = (PagerSlidingTabStrip) topView.findViewById(R.id.discover_strip);
        topView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        topBar.setMiddleCustomView(topView);
        mTabStrip.setTabTextColorSelected(getResources().getColor(R.color.bg_red));
        mTabStrip.setTextColor(getResources().getColor(R.color.text_main_66));
        mTabStrip.setTypeface(FontUtils.getTypeface(getResources()), Typeface.NORMAL);
        mTabStrip.setViewPager(mViewPager);
        // Set on the strip, which receives the pager's page changes once setViewPager has been
        // called.
        mTabStrip.setOnPageChangeListener(mPageChangeListener);
        mTabStrip.setCanChangeBig(false);
        mTabStrip.setShouldExpand(false);
        // 返回按钮，菜单 id 为 1
        topBar.addLeftMenu(1, R.drawable.ic_actbar_back, 0, R.drawable.mypage_btn_pressed);
    }

    @Override
    public void onTopBarSelected(View v) {
        // Matches the id 1 given to the back menu in initSimpleTopBar.
        if (v.getId() == 1) {
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.right_out);
        }
    }

    @Override
    public void onPageInit() {

    }

    /**
     * Keeps the base activity's useMyOwnGesture flag in step with the current tab. Only position 0
     * sets it to true; selecting any later tab clears it.
     */
    private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // 解决左右滑冲突
            if (position == 0) {
                useMyOwnGesture = true;
            } else {
                useMyOwnGesture = false;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    public void onPageCreate(Bundle savedInstanceState) {

    }

    /**
     * FragmentPagerAdapter keeps fragments it has already created, so getItem builds a fragment
     * only the first time a position is needed.
     */
    private class OrderPagerAdapter extends FragmentPagerAdapter {
        public OrderPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTabTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return createFragment(position);
        }

        @Override
        public int getCount() {
            return mTabTitles.length;
        }

        private Fragment createFragment(int position) {
            Fragment fragment = new CommonOrderFragment();
            Bundle bundle = new Bundle();
            // 第二个tab为我卖的订单，其余为我买的订单
            bundle.putInt(CommonOrderFragment.KEY_TYPE,
                    position == 1 ? CommonOrderFragment.TYOE_ORDER_SELL : CommonOrderFragment.TYPE_ORDER_BUY);
            // Null when the activity was started without KEY_OTHER; the fragment then sends a
            // request with a null uid.
            bundle.putString(CommonOrderFragment.KEY_UID, mOtherUid);
            fragment.setArguments(bundle);
            return fragment;
        }
    }
}
