/*
 * Shows search results in a SearchResultFragment, built from this activity's intent extras plus an
 * analyse_target. readIntentParams pulls the title, keyword, category and business type from the
 * intent, and the search field only displays that text: touching it replaces this page with
 * SearchInputActivity. A style button asks the fragment to switch its list layout, and
 * onPageChanged, from SearchResultPageListener, sets the button icon from the reported style.
 * onNewIntent re-reads the extras and rebuilds the fragment, and back closes the right drawer
 * before leaving the page.
 */
package com.valsaro.beishop.home.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.valsaro.minebex.analyse.annotations.IdTag;
import com.valsaro.minebex.utils.FragmentSwitcher;
import com.valsaro.minebex.views.AutoCompleteEditText;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.search.fragment.SearchResultFragment;
import com.valsaro.beishop.home.search.listener.SearchResultPageListener;

/**
 * 搜索结果页
 */
@Router(value = { "bd/search/result" }, bundleName = "Home", transfer = {"requestKey=>key_word","navTitle=>title", "searchEntrySource=>source", "limitChannel=>limit_channels", "nickName=>key_word", "data=>key_word", "desc=>title", "mainTitle=>channel_type", "cat_ids=>cat", "search_tip=>title"})
public class SearchResultActivity extends BdBaseActivity implements SearchResultPageListener {

    @IdTag(value= "biz_type")
    public String bizType;
    @IdTag(value= "cat")
    private String catId;
    public String category;

    // Set by readIntentParams to keyWord, or to "" when keyWord is empty, so unlike keyWord it is
    // never null; catId is normalised from category in the same way.
    @IdTag(value= "keyword")
    private String keyword;
    public String keyWord;

    private FragmentSwitcher fragmentHelper;
    private ImageView styleSwitchButton;
    public DrawerLayout drawerLayout;
    public View contentView;
    private AutoCompleteEditText searchEditText;
    public BackToTopButton backToTopButton;
    private TextView searchButton;

    private String title;
    private HBTopbar topBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.search_activity_search_result);
        fragmentHelper = new FragmentSwitcher(this);

        contentView = findViewById(R.id.ll_search_content);
        backToTopButton = (BackToTopButton) findViewById(R.id.back_top);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Must run before initViews, because the text shown there comes from title and keyWord.
        readIntentParams(getIntent());
        // The text shown is the title if it is non-empty, otherwise keyWord, otherwise ""; for
        // example, an empty title with key_word "shoes" shows "shoes".
        initViews(!TextUtils.isEmpty(title) ? title : (!TextUtils.isEmpty(keyWord) ? keyWord : ""));


        showResultFragment(getIntent().getExtras());
    }

    private void readIntentParams(Intent intent) {

        // A missing title becomes "", so later emptiness checks never see null.
        this.title = intent.getStringExtra("title") != null ? intent.getStringExtra("title") : "";

        this.bizType = intent.getStringExtra("biz_type");
        // biz_type falls back to the source extra when it is empty.
        if (TextUtils.isEmpty(bizType)){
            this.bizType = intent.getStringExtra("source");
        }

        this.category = intent.getStringExtra("cat");

        // key_word is preferred, and keyword is read only when key_word is empty; the @Router
        // transfer list points several incoming names, such as requestKey, nickName and data, at
        // key_word.
        this.keyWord = intent.getStringExtra("key_word");
        if (TextUtils.isEmpty(keyWord)) {
            this.keyWord = intent.getStringExtra("keyword");
        }
        this.keyword = TextUtils.isEmpty(keyWord) ? "" : keyWord;

        catId = TextUtils.isEmpty(category) ? "" : category;

    }

    public void showResultFragment(Bundle bundle) {
        // Extras can be null, so an empty bundle is made to carry analyse_target.
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString("analyse_target", "bd/search/result");
        fragmentHelper.showFragment(SearchResultFragment.class.getName(),bundle);
    }

    /**
     * @param keyword 搜索框显示的文字
     */
    private void initViews(String keyword) {

        // 顶部bar
        topBar = findViewById(R.id.top_bar);

        searchEditText = (AutoCompleteEditText) findViewById(R.id.et_search_key);

        searchButton = (TextView) findViewById(R.id.tv_search);
        // On this page the search button is hidden and the style switch is shown in its place.
        searchButton.setVisibility(View.GONE);
            styleSwitchButton = (ImageView) findViewById(R.id.iv_style_switch);
            styleSwitchButton.setVisibility(View.VISIBLE);
            styleSwitchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Fragment fragment=fragmentHelper.findFragment(SearchResultFragment.class.getName());
                    // findFragment returns a plain Fragment, so the result is checked before the
                    // cast; if no results fragment is found, a tap does nothing.
                    if (fragment!=null&&(fragment instanceof SearchResultFragment)){
                        ((SearchResultFragment) fragment).switchListStyle();
                    }
                }
            });
                searchEditText.setVisibility(View.VISIBLE);
        searchEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Intent intent2 = new Intent(SearchResultActivity.this,SearchInputActivity.class);
                    intent2.putExtras(getIntent().getExtras());
                    // All current extras are passed on, and inputKey prefers keyWord over title,
                    // which is the reverse of the order used for the shown text.
                    intent2.putExtra("inputKey",TextUtils.isEmpty(keyWord) ? title : keyWord);
                    // The no-animation flag plus overridePendingTransition(0, 0) make the switch
                    // show no transition, and finish closes this results page, so the input page
                    // takes its place.
                    intent2.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent2);
                    SearchResultActivity.this.overridePendingTransition(0, 0);
                    finish();
                    return true;
                }
                return false;
            }
        });


        // 返回功能
        ImageView backBtn = (ImageView) findViewById(R.id.iv_back);
        if (backBtn != null) {
            backBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();

                }
            });
        }

        // This is the method parameter, the text chosen in onCreate, not the keyword field.
        searchEditText.setText(keyword);

        // 搜索框
        if (searchEditText != null) {
            searchEditText.setClearButtonVisible(false);
            searchEditText.setCursorVisible(false);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent replaces the first one, whose extras the search field hands on. The
        // fields are re-read from it. Here the text priority is title first, then keyWord.
        setIntent(intent);
        readIntentParams(intent);
        searchEditText.setText(TextUtils.isEmpty(title) ? keyWord : title);
        // The current results fragment is removed before a new one is shown with the new intent's
        // extras.
        fragmentHelper.removeFragment(SearchResultFragment.class.getName());
        showResultFragment(intent.getExtras());
    }

    @Override
    public void onBackPressed() {
        // An open right drawer is closed first; only when it is closed does back leave the page.
        if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            drawerLayout.closeDrawer(Gravity.RIGHT);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onPageChanged(String style) {
        // "per_line_one" selects the per_line_two icon; any other style, including null, selects
        // the per_line_one icon.
        if("per_line_one".equals(style)){
            styleSwitchButton.setImageResource(R.drawable.ic_search_result_per_line_two);
        }else {
            styleSwitchButton.setImageResource(R.drawable.ic_search_result_per_line_one);
        }
    }
}
