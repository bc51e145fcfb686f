/*
 * Screen listing the user's own materials under three tabs (全部, 已通过, 发圈宝) that share a single
 * MyMaterialListFragment. initView binds the top bar and tab views, then shows the fragment with
 * the intent extras after setting tab and from to 0. A tab click first asks the existing fragment
 * to switch its content, then restyles the tabs in selectTab. The public methods setToolbarTitle
 * and updateTabCounts let outside code change the title, show or hide the tab strip, and fill the
 * count badges.
 */
package com.valsaro.beishop.home.detail;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.minebex.android.hbview.topbar.Layout;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.utils.FragmentSwitcher;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.home.R;

/**
 * Page name for the analytics annotation; the route bd/material/my_material opens this activity.
 */
@PageTag("我的素材")
@Router(bundleName = "Home", value = {"bd/material/my_material"})
public class MyMaterialActivity extends BdBaseActivity implements View.OnClickListener {

    /*Tab标识*/
    private static final int TAB_ALL = 0;
    // Tab ids 0, 1 and 2 go both to selectTab and to the fragment's switchFragment, so both must
    // agree on this numbering.
    private static final int TAB_PASS = 1;
    private static final int TAB_FQB = 2;

    private HBTopbar topBar;
    // Adds the list fragment and finds it again by its class name.
    private FragmentSwitcher fragmentSwitcher;  //fragment切换工具

    private LinearLayout tabContainer;

    private LinearLayout tabAllLayout;   //全部
    private TextView tabAllText;
    private TextView tabAllCount;
    private LinearLayout tabPassLayout;   //已通过
    private TextView tabPassText;
    private TextView tabPassCount;
    private LinearLayout tabFqbLayout;   //发圈宝
    private TextView tabFqbText;
    private TextView tabFqbCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        useToolBarHelper(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_my_material);
        initView();
    }

    /**
     * 初始化视图并显示列表
     */
    private void initView() {
        fragmentSwitcher = new FragmentSwitcher(this);
        topBar = (HBTopbar) findViewById(R.id.hb_topbar);
        topBar.setTitle("我的素材");
        // The middle top-bar view at index 1 is restyled to 16 sp bold when present.
        final TextView tv = (TextView) topBar.getTopbarView(Layout.MIDDLE, 1);
        if (tv != null) {
            tv.setTextSize(16);
            tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }

        tabContainer = (LinearLayout) findViewById(R.id.ll_tab_container);

        //全部
        tabAllLayout = (LinearLayout) findViewById(R.id.ll_tab_all);
        tabAllText = (TextView) findViewById(R.id.tv_tab_all);
        tabAllCount = (TextView) findViewById(R.id.tv_tab_all_count);
        //已通过
        tabPassLayout = (LinearLayout) findViewById(R.id.ll_tab_pass);
        tabPassText = (TextView) findViewById(R.id.tv_tab_pass);
        tabPassCount = (TextView) findViewById(R.id.tv_tab_pass_count);
        //发圈宝
        tabFqbLayout = (LinearLayout) findViewById(R.id.ll_tab_fqb);
        tabFqbText = (TextView) findViewById(R.id.tv_tab_fqb);
        tabFqbCount = (TextView) findViewById(R.id.tv_tab_fqb_count);

        tabAllLayout.setOnClickListener(this);
        tabPassLayout.setOnClickListener(this);
        tabFqbLayout.setOnClickListener(this);

        // The intent extras are passed to the fragment after tab and from are overwritten, so any
        // incoming tab value is replaced and the list starts on 全部.
        Bundle bundle = getIntent().getExtras();
        // 默认显示全部
        bundle.putInt("tab", TAB_ALL);
        bundle.putInt("from", 0);
        // The fragment is registered under its class name, the same key switchListFragment later
        // looks up.
        fragmentSwitcher.showFragment(MyMaterialListFragment.class.getName(), bundle);
    }

    @Override
    public void onClick(View v) {
        // Content switches before the highlight changes; a click from any other view id does
        // nothing.
        if (v.getId() == R.id.ll_tab_all) {
            switchListFragment(TAB_ALL);
            selectTab(TAB_ALL);  //改变状态
        } else if (v.getId() == R.id.ll_tab_pass) {
            switchListFragment(TAB_PASS);
            selectTab(TAB_PASS);
        } else if (v.getId() == R.id.ll_tab_fqb) {
            switchListFragment(TAB_FQB);
            selectTab(TAB_FQB);

        }
    }


    /**
     * 根据选择的tab设置状态
     */
    public void selectTab(int tab) {

        // Exactly one tab gets the red half-circle background and white text, while the other two
        // lose their background and use text_main_66. A value other than 0, 1 or 2 leaves all
        // styles unchanged.
        if (tab == TAB_ALL) {
            tabAllLayout.setBackgroundResource(R.drawable.shape_btn_red_bg_half_circle);    //已选中
            tabPassLayout.setBackground(null);
            tabFqbLayout.setBackground(null);

            tabAllText.setTextColor(getResources().getColor(R.color.white));
            tabAllCount.setTextColor(getResources().getColor(R.color.white));
            tabPassText.setTextColor(getResources().getColor(R.color.text_main_66));
            tabPassCount.setTextColor(getResources().getColor(R.color.text_main_66));
            tabFqbText.setTextColor(getResources().getColor(R.color.text_main_66));
            tabFqbCount.setTextColor(getResources().getColor(R.color.text_main_66));
        } else if (tab == TAB_PASS) {
            tabAllLayout.setBackground(null);
            tabPassLayout.setBackgroundResource(R.drawable.shape_btn_red_bg_half_circle);
            tabFqbLayout.setBackground(null);

            tabAllText.setTextColor(getResources().getColor(R.color.text_main_66));
            tabAllCount.setTextColor(getResources().getColor(R.color.text_main_66));
            tabPassText.setTextColor(getResources().getColor(R.color.white));
            tabPassCount.setTextColor(getResources().getColor(R.color.white));
            tabFqbText.setTextColor(getResources().getColor(R.color.text_main_66));
            tabFqbCount.setTextColor(getResources().getColor(R.color.text_main_66));
        } else if (tab == TAB_FQB) {
            tabAllLayout.setBackground(null);
            tabPassLayout.setBackground(null);
            tabFqbLayout.setBackgroundResource(R.drawable.shape_btn_red_bg_half_circle);

            tabAllText.setTextColor(getResources().getColor(R.color.text_main_66));
            tabAllCount.setTextColor(getResources().getColor(R.color.text_main_66));
            tabPassText.setTextColor(getResources().getColor(R.color.text_main_66));
            tabPassCount.setTextColor(getResources().getColor(R.color.text_main_66));
            tabFqbText.setTextColor(getResources().getColor(R.color.white));
            tabFqbCount.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * 切换列表的content
     */
    private void switchListFragment(int isPass) {
        // Looks up the fragment shown in initView; if it is missing or of another type, the click
        // changes only the tab styling.
        Fragment fragment = fragmentSwitcher.findFragment(MyMaterialListFragment.class.getName());
        if (fragment instanceof MyMaterialListFragment) {
            ((MyMaterialListFragment) fragment).switchFragment(isPass);
        }
    }

    // A null or empty title restores the default 我的素材.
    public void setToolbarTitle(String title) {
        if (TextUtils.isEmpty(title))
            topBar.setTitle("我的素材");
        else
            topBar.setTitle(title);
    }

    /**
     * 更新tab数量
     */
    public void updateTabCounts(boolean isPassStatus, int totalNum, int pendingNum, int rejectedNum) {
        // The tab strip is visible only while isPassStatus is true.
        if (isPassStatus) {
            tabContainer.setVisibility(View.VISIBLE);
        } else {
            tabContainer.setVisibility(View.GONE);
        }
        // Adding an empty string hands setText a String; passing the int directly would call
        // setText(int) and treat it as a resource id. Counts map in order: totalNum to 全部,
        // pendingNum to 已通过 and rejectedNum to 发圈宝. For example, updateTabCounts(true, 12, 5, 3)
        // shows 12, 5 and 3.
        tabAllCount.setText("" + totalNum);
        tabPassCount.setText("" + pendingNum);
        tabFqbCount.setText("" + rejectedNum);
    }
}
