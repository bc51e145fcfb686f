/*
 * Entry page for search that shows a category selection fragment and a search field that is never
 * typed into here. Touching the field opens SearchInputActivity and passes along the hint and
 * keyword that the fragment reported through onSearchTip, which stores them via applySearchTip.
 * The back icon and the optional cancel text both go back and log a click event. getRouter returns
 * the router_target extra, or "bd/search/main_category" when that extra is empty.
 */
package com.valsaro.beishop.home.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.minebex.common.analyse.AnalyseTracker;
import com.valsaro.minebex.analyse.annotations.IdTag;
import com.valsaro.minebex.utils.ActivityLauncher2;
import com.valsaro.minebex.utils.FragmentSwitcher;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.search.fragment.SearchClassifySelectFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索引导候选页
 */
@Router(isPublic = false,login = true, bundleName = "Home", value = {"bd/search/main_category"}, transfer = {"searchEntrySource=>source"})
public class SearchHomeActivity extends BdBaseActivity implements SearchClassifySelectFragment.OnGetSearchTipCallBack {

    public static final String CHANNEL_HOME = "home";
    public static final String CHANNEL_PINTUAN = "pintuan";
    public static final String CHANNEL_OVERSEA = "oversea";
    public static final String SOURCE_KEY = "source";

    @IdTag(value = "biz_type")
    public String bizType;

    private FragmentSwitcher fragmentHelper;

    private EditText searchEditText;
    private View backButton;
    private String keyword;

    private String searchTip;

    private HBTopbar topBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.search_activity_home);
        // The switcher must exist before initView runs, because initView uses it to show the
        // fragment.
        fragmentHelper = new FragmentSwitcher(this);
        initView();
        // 初始化搜索输入框
        bindSearchInput();
    }

    private void initView() {
        topBar = findViewById(R.id.top_bar);
        searchEditText = findViewById(R.id.et_search_key);
        backButton = findViewById(R.id.iv_back);
        // cancelClickListener is a field initializer, so it already exists when onCreate runs and
        // can be attached here.
        backButton.setOnClickListener(cancelClickListener);

        TextView cancelTextView = findViewById(R.id.tv_search_cancel);
        // The cancel text is optional; without that view, only the back icon is wired.
        if (cancelTextView != null) {
            cancelTextView.setOnClickListener(cancelClickListener);
        }
        Intent activityIntent = getIntent();
        // getExtras may be null; putAnalyseTarget then makes a new bundle, so the fragment always
        // receives one that carries analyse_target.
        Bundle argument = activityIntent.getExtras();
        argument = putAnalyseTarget(argument, "bd/search/main_category");

        fragmentHelper.showFragment(SearchClassifySelectFragment.class.getName(), argument);
    }

    private Bundle putAnalyseTarget(Bundle argument, String target) {
        if (argument == null) argument = new Bundle();
        argument.putString("analyse_target", target);
        return argument;
    }

    private void bindSearchInput() {

        searchEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent e) {
                // Only the press starts the input page; returning true consumes the touch so the
                // field does not handle it itself, and every other action returns false.
                if (e.getAction() ==  MotionEvent.ACTION_DOWN) {
                    Intent intent = new Intent(SearchHomeActivity.this, SearchInputActivity.class);
                    intent.putExtra("mFlag", 0);
                    intent.putExtra("fromWhat", "category");
                    intent.putExtra("biz_type", bizType);
                    // The source extra is copied from this activity's own intent and is null when
                    // that intent lacks it.
                    intent.putExtra("source", getIntent().getStringExtra(SOURCE_KEY));
                    // keyword and searchTip are added only after the fragment has supplied
                    // non-empty values; before that, the input page gets neither extra.
                    if (!TextUtils.isEmpty(keyword)){
                        intent.putExtra("keyword", keyword);
                    }
                    if (!TextUtils.isEmpty(searchTip)){
                        intent.putExtra("searchTip", searchTip);
                    }
                    ActivityLauncher2.startActivity(SearchHomeActivity.this, intent);

                    Map<String, Object> supEventMap = new HashMap<>();
                    supEventMap.put("router", "bd/search/main_category");
                    supEventMap.put("target", "bd/search/home");
                    AnalyseTracker.getInstance().trackClickEvent("搜索框", supEventMap);
                    return true;
                }
                return false;
            }
        });
    }

    private final View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Going back happens before the click is logged.
            onBackPressed();
            Map<String, Object> supEventMap = new HashMap<>();
            supEventMap.put("router", "bd/search/main_category");
            AnalyseTracker.getInstance().trackClickEvent("搜索分类页面取消点击", supEventMap);
        }
    };


    // Empty values leave the earlier ones in place; the tip is also ignored while searchEditText
    // is still null, that is, before initView has run.
    public void applySearchTip(String searchTip, String keyword) {
        if (searchEditText != null && !TextUtils.isEmpty(searchTip)) {
            this.searchTip = searchTip;
            searchEditText.setHint(searchTip);
        }
        if (!TextUtils.isEmpty(keyword)) {
            this.keyword = keyword;
        }
    }

    @Override
    public String getRouter(List<String> paths, int index) {
        Bundle bundle = getIntent().getExtras();
        String routerTarget = HBRouter.getString(bundle, "router_target");
        if(TextUtils.isEmpty(routerTarget)){
            routerTarget = "bd/search/main_category";
        }
        return routerTarget;
    }

    @Override
    public void onSearchTip(String text, String title) {
        // Note the order: the callback's title becomes the hint and searchTip, and its text
        // becomes keyword.
        applySearchTip(title, text);
    }
}
