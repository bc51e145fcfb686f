/*
 * Hosts the favorites screen: a back button that closes the activity, a tab strip, and a view
 * pager whose pages come from CollectionViewPagerAdapter. The three view fields are filled by
 * CollectionHomeActivity_ViewBinding before initView touches them. An optional "index" string
 * extra picks the tab shown first.
 */
package com.valsaro.beishop.mine.collection.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.astuetz.PagerSlidingTabStrip;
import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.analyse.ViewPagerAnalyzer;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.collection.adapter.CollectionViewPagerAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * 首页--收藏
 */
@Router(value = "bd/base/user_favor", bundleName = "Mine", login = true)
@PageTag("收藏页")
public class CollectionHomeActivity extends BdBaseActivity {

    @BindView(R.id.topbar_back)
    ImageView mIvBack;

    @BindView(R.id.strip)
    PagerSlidingTabStrip mStrip;
    @BindView(R.id.view_pager)
    ViewPagerAnalyzer mViewPager;
    private CollectionViewPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Switched off before setContentView; the layout carries its own top-bar back button
        // (topbar_back).
        useToolBarHelper(false);
        setContentView(R.layout.activity_collection_home);
        initView();
    }

    private void initView() {
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter = new CollectionViewPagerAdapter(getSupportFragmentManager());
        Map<String, String> map = new HashMap<>();
        map.put("e_name", "APP收藏_tab曝光");
        // Hands the event name map to the pager's analyzer; it is set before setAdapter, so it is
        // already there when the first pages are attached.
        mViewPager.setAdditionMap(map);
        mViewPager.setAdapter(adapter);
        // Must come after setAdapter, because PagerSlidingTabStrip reads the pager's adapter for
        // its tab titles and throws if there is none.
        mStrip.setViewPager(mViewPager);
        // Only "0" and "1" move the pager; a missing extra, an empty value or any other value
        // leaves it on its default first page.
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("index"))) {
            if (TextUtils.equals(getIntent().getStringExtra("index"),"0")){
                mViewPager.setCurrentItem(0);
            }else if (TextUtils.equals(getIntent().getStringExtra("index"),"1")){
                mViewPager.setCurrentItem(1);
            }
        }
    }


}
