/*
 * Runs the search-entry screen. It reads launch extras, sets the hint and any pre-typed text, and
 * requests hot words for the channel, which fill the hot labels, the hint keyword, the
 * red-envelope list and the history section. Each text change clears the suggestions and, unless
 * the channel is "user", sends a suggestion request whose response decides whether the suggestion
 * list or the label container is shown. A search from the button, the Enter key or a label
 * re-reads the channel from commons at searchOption, starts SearchResultActivity or another
 * target, and usually finishes this page. onCreate must read the extras before initViews,
 * initSearchState and bindListeners run, in that order.
 */
package com.valsaro.beishop.home.search;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.dialog.CommonDialog;
import com.minebex.common.analyse.AnalyseTracker;
import com.dovar.dtoast.DToast;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.analyse.annotations.IdTag;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.Common;
import com.valsaro.minebex.model.SearchFilterTopBarList;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.utils.ads.AdsHandlerChain;
import com.valsaro.minebex.compat.WebViewActivity;
import com.valsaro.minebex.utils.ActivityLauncher2;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.DateUtils2;
import com.valsaro.minebex.views.AutoCompleteEditText;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.search.adapter.SearchSuggestAdapter;
import com.valsaro.beishop.home.search.model.SearchChannelSelectedEvent;
import com.valsaro.beishop.home.search.model.SearchHotLabelItem;
import com.valsaro.beishop.home.search.model.SearchHotLabelList;
import com.valsaro.beishop.home.search.model.SearchRedEnvelopes;
import com.valsaro.beishop.home.search.model.SearchSuggestItem;
import com.valsaro.beishop.home.search.model.SearchSuggestResult;
import com.valsaro.beishop.home.search.request.GetHotSearchWordRequest;
import com.valsaro.beishop.home.search.request.SearchSuggestRequest;
import com.valsaro.beishop.home.search.view.SearchCommonLableLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索输入页
 */
@PageTag(value = "搜索输入", id = true)
@Router(bundleName = "Home", value = "bd/search/home", transfer = {"searchEntrySource=>source", "searchOptionType=>source_page"})
public class SearchInputActivity extends BdBaseActivity {
    // Used when the intent has no "source_page" extra; only the value "c2c" changes which channel
    // list is read from the config.
    private static final String DEFAULT_SOURCE_PAGE = "default";
    // Delay in milliseconds between each onResume and the keyboard being shown.
    private static final int DELAY_MS = 500;
    /**
     * 参数列表
     */
    private String keyword;
    private String searchTipHint;
    private String inputKey;
    private String sourceType;
    private String sellerUid;
    private String brandName;
    private String brandId;
    // Starts as "home" but is overwritten in onCreate by the "source" extra, so it is null when
    // that extra is absent.
    @IdTag("biz_type")
    private String bizType = "home";

    // True only when the "source" extra equals "discovery"; it fixes the hint, keeps the server
    // tip out of the hint, shows a toast on empty searches and makes hot labels search instead of
    // following links.
    private boolean isDiscovery;
    // True only when the "source_type" extra equals "brand"; brand mode searches the brand name
    // for hint searches and skips history when the input is cleared.
    private boolean isBrand;

    private AutoCompleteEditText searchEditText;
    private TextView searchButton;
    private ImageView clearHistoryButton;
    private ImageView backButton;
    private ListView suggestListView;
    private SearchSuggestAdapter suggestAdapter;
    private SearchCommonLableLayout historyLabelLayout;
    private SearchCommonLableLayout hotLabelLayout;
    private LinearLayout suggestContainer;
    private LinearLayout recentHistoryLayout;
    private TextView hotTipText;
    // Suggestions from the latest successful suggestion response.
    private List<SearchSuggestItem> suggestItems;
    // Channel list from the config; searchOption is used as an index into it, so it must stay
    // within its size.
    private List<Common> commons;
    // Channel's English name, or "all" when commons is empty; the value "user" stops suggestion
    // requests.
    private String searchType;
    // Hint keyword from the hot-word response; it is searched when the box is empty and
    // searchTipLink is empty.
    private String searchTip;
    // Link from the hot-word response; when set, it wins over searchTip for empty-box searches.
    private String searchTipLink;
    /**
     * 搜索选项
     */
    private int searchOption = 0;
    /**
     * 搜索提示类型
     * "0"：大数据，其他：运营
     */
    private String tipType;
    // Set only from a channel-selection event; searches keep using the channel from searchOption.
    private String channelName;
    private LinearLayout boardTipLayout;
    private ImageView boardTipImage;
    private TextView boardTipText;

    /**
     * 深链跳转匹配的url
     * key - 关键词，value - 深链跳转的url
     */
    private Map<String, String> redirectUrlCache = new HashMap<>();
    /**
     * 搜索发现红包的列表
     */
    List<SearchRedEnvelopes> redEnvelopes;

    // Passed on to every result page under "source_page"; "c2c" also selects the quaners channel
    // list.
    private String sourcePage;

    // Held so that an unfinished earlier hot-word request can be finished before a new one is
    // queued.
    private GetHotSearchWordRequest hotWordRequest;
    // Held so that at most one suggestion request is pending; each keystroke replaces it.
    private SearchSuggestRequest suggestRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.search_activity_search_input);
        // The "source_page" extra is kept even when its value is null; the default is used only
        // when the key is missing.
        if (getIntent().hasExtra("source_page")) {
            sourcePage = getIntent().getStringExtra("source_page");
        } else {
            sourcePage = DEFAULT_SOURCE_PAGE;
        }

        // The guard prevents a second registration; the registration is what routes
        // SearchChannelSelectedEvent to onEventMainThread.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Without extras, all of these fields stay null, which turns off brand filtering, the
        // pre-typed text and the extra hint.
        if (getIntent().getExtras() != null) {
            keyword = getIntent().getExtras().getString("keyword");
            searchTipHint = getIntent().getExtras().getString("searchTip");
            inputKey = getIntent().getExtras().getString("inputKey");
            sourceType = getIntent().getExtras().getString("source_type");
            brandId = getIntent().getExtras().getString("brand_id");
            sellerUid = getIntent().getExtras().getString("seller_uid");
            brandName = getIntent().getExtras().getString("brand_name");
        }

        // Index of the channel in commons; defaults to 0, the first channel.
        searchOption = getIntent().getIntExtra("search_option", 0);
        bizType = getIntent().getStringExtra("source");
        isDiscovery = TextUtils.equals(getIntent().getStringExtra("source"), "discovery");
        isBrand = TextUtils.equals("brand", sourceType);
        // initSearchState needs the views from initViews. It also calls setText(inputKey) before
        // bindListeners attaches the text watcher, so pre-typed text does not start a suggestion
        // request.
        initViews();
        initSearchState();
        bindListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, and the delay is measured from that call.
        mNLHandler.postDelayed(() -> showKeyboard(), DELAY_MS);
    }

    private void showKeyboard() {
        // The field must have focus before showSoftInput, or the keyboard has no target.
        searchEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(searchEditText, 0);
    }

    private void initViews() {
        searchEditText = findViewById(R.id.et_search_key);

        searchButton = findViewById(R.id.tv_search);

        suggestListView = findViewById(R.id.lv_search);
        clearHistoryButton = findViewById(R.id.iv_clear_history);
        historyLabelLayout = findViewById(R.id.ll_history_lable_container);
        historyLabelLayout.setActivity(this);
        suggestContainer = findViewById(R.id.ll_lable_container);
        hotLabelLayout = findViewById(R.id.ll_hot_lable_container);
        hotLabelLayout.setActivity(this);
        hotTipText = findViewById(R.id.tv_hot_tip);
        recentHistoryLayout = findViewById(R.id.ll_recent_history);

        // The adapter starts empty; searchType is still unset here because initSearchState assigns
        // it later.
        List<SearchSuggestItem> initData = new ArrayList<>();
        suggestAdapter = new SearchSuggestAdapter(this, initData, searchType);
        suggestAdapter.setTrackSource(getClass().getSimpleName());
        suggestAdapter.setBizType(bizType);
        suggestAdapter.setBrandInfo(isBrand, sourceType, brandId, sellerUid, brandName);
        suggestListView.setAdapter(suggestAdapter);

        backButton = findViewById(R.id.iv_back);

        // This hint can be replaced in initSearchState by the "searchTip" extra or the brand hint.
        if (isDiscovery) {
            searchEditText.setHint("请输入推荐商品");
        }

        boardTipLayout = findViewById(R.id.ll_white_board_tip);
        boardTipImage = findViewById(R.id.iv_board_tip_data);
        boardTipText = findViewById(R.id.tv_board_tip_desc);

    }

    private void initSearchState() {
        // Hint order: the "searchTip" extra, then the brand hint, which overrides it, then the
        // server tip in handleHotLabelResult, which overrides both unless in discovery mode.
        if (!TextUtils.isEmpty(searchTipHint)) {
            searchEditText.setHint(searchTipHint);
        }
        if (isBrand && !TextUtils.isEmpty(brandName)) {
            searchEditText.setHint("在\"" + brandName + "\"品牌");
        }
        // The selection is posted so that it runs after the new text is in place, which puts the
        // cursor after the last character.
        if (!TextUtils.isEmpty(inputKey)) {
            searchEditText.setText(inputKey);
            searchEditText.post(new Runnable() {
                @Override
                public void run() {
                    searchEditText.setSelection(searchEditText.getText().length());
                }
            });
        }
        SearchFilterTopBarList searchFilterData = ConfigManager.getInstance().getSearchFilterData();
        // When sourcePage is "c2c", the quaners list is used; otherwise the commons list. The
        // config must provide a non-null result here.
        commons = TextUtils.equals(sourcePage, "c2c") ? searchFilterData.quaners : searchFilterData.commons;
        if (commons != null && !commons.isEmpty()) {
            // For example, search_option 2 with four channels picks the third channel's name_en;
            // with an empty list the channel becomes "all".
            searchType = commons.get(searchOption).name_en;
        } else {
            searchType = "all";
        }
        // The chosen channel is shared through a static field on SearchHistoryStore, so other code
        // reading it sees the latest assignment.
        SearchHistoryStore.channelType = searchType;
        // Hot words are first requested with the mode code from getSearchType ("0", "1" or "2"); a
        // channel event later requests them with a channel name instead.
        loadHotWords(getSearchType());
    }

    /** Reads the channel from commons at searchOption; without commons the channel set at start is kept. */
    private void readSearchType() {
        if (commons != null && !commons.isEmpty()) {
            searchType = commons.get(searchOption).name_en;
        }
    }

    private void bindListeners() {
        // The back button tracks a cancel event, hides the keyboard, then leaves through the
        // normal back path.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, Object> map = new HashMap<>();
                map.put("router", "bd/search/home");
                AnalyseTracker.getInstance().trackEvent("搜索页-取消点击", map);

                BdUtils.hideKeyboard(SearchInputActivity.this);
                onBackPressed();
            }
        });
        // The history is cleared only after the positive dialog button; cancelling leaves the
        // stored history and the views untouched.
        clearHistoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BdUtils.hideKeyboard(SearchInputActivity.this);
                new CommonDialog.Builder(SearchInputActivity.this)
                        .setTitle("提示")
                        .setMessage("确定要删除最近搜索词吗?")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //清空本地存储的历史记录
                                SearchHistoryStore.clearSearchHistory(AppGlobals.getApplication());
                                // The adapter is reset as well, so no stale rows remain in the
                                // suggestion list after the history is cleared.
                                suggestAdapter.reset();
                                suggestAdapter.notifyDataSetChanged();
                                //清空当前的搜索历史界面
                                recentHistoryLayout.setVisibility(View.GONE);
                                historyLabelLayout.setVisibility(View.GONE);
                                dialog.dismiss();
                            }
                        })
                        .create()
                        .show();
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable edit) {
                // Old suggestions are dropped on every edit, before the "user" check, so even the
                // "user" channel never shows stale suggestions.
                suggestAdapter.reset();
                suggestAdapter.notifyDataSetChanged();
                // The channel is read again on every change.
                readSearchType();
                if (TextUtils.equals("user", searchType)) {
                    return;
                }
                String text = edit.toString();
                // Whitespace-only text counts as empty, but the untrimmed text is sent; for
                // example, " shoes " requests suggestions for " shoes ".
                if (!TextUtils.isEmpty(text.trim())) {
                    requestSuggest(edit.toString(), searchType);
                    suggestAdapter.setKeyword(edit.toString());
                } else {
                    // Both branches hide the suggestion list; only the non-brand branch refills
                    // the recent-history labels.
                    if (isBrand) {
                        setSuggestVisible(false);
                    } else{
                        setSuggestVisible(false);
                        showHistory();
                    }
                }
            }
        });
        // The button decides in order: a cached redirect, a red-envelope page, a keyword search,
        // then the empty-box cases (discovery toast, login, tip link, tip keyword, toast).
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String edit = searchEditText.getText().toString().trim();
                readSearchType();
                // The launch "keyword" extra lets an empty box still search, as long as no
                // redirect for the empty text is cached.
                if (!TextUtils.isEmpty(edit) || !TextUtils.isEmpty(keyword)) {
                    // A cached redirect for the exact trimmed text opens its route, and this page
                    // stays open without tracking or saving history.
                    if (redirectUrlCache.containsKey(edit)) {
                        String route = redirectUrlCache.get(edit);
                        BdUtils.openTarget(SearchInputActivity.this, route);
                        return;
                    }
                    // From here on, edit holds either the typed text or, when nothing was typed,
                    // the launch keyword.
                    if (TextUtils.isEmpty(edit)) {
                        edit = keyword;
                    }
                    // The first envelope whose keyword equals the search text and whose time
                    // checks pass opens its target in WebViewActivity; this page then finishes
                    // without tracking or saving history.
                    if (!TextUtils.isEmpty(edit) && redEnvelopes != null && !redEnvelopes.isEmpty()) {
                        for (SearchRedEnvelopes red : redEnvelopes) {
                            if (edit.equals(red.mSearchRedKeyWord)
                                    && DateUtils2.getDelta(red.mStartTime) > 0L
                                    && DateUtils2.getDelta(red.mEndTime) < 0L) {
                                Intent intent = new Intent(SearchInputActivity.this, WebViewActivity.class);
                                intent.putExtra("url", red.mSearchRedTarget);
                                ActivityLauncher2.startActivity(SearchInputActivity.this, intent);
                                finish();
                                return;
                            }
                        }
                    }
                    // Manual searches are tracked and, through isUserInput true, saved to history.
                    trackSearch(edit, "用户手动输入");
                    openSearchResult(edit, searchType, true);
                } else {
                    if (isDiscovery) {
                        DToast.showToast(SearchInputActivity.this, "请输入推荐商品");
                    } else if (!AccountManager.isLogin()) {
                        HBRouter.open(SearchInputActivity.this, "beibeiaction://beidian/ask_login");
                    } else {
                        // For empty-box searches, the tip link wins over the tip keyword; both are
                        // labelled as operations unless tipType is "0", which is labelled as big
                        // data.
                        if (!TextUtils.isEmpty(searchTipLink)) {
                            // The tracked keyword is the current hint text, which is the server
                            // tip unless in discovery mode or before a tip has arrived.
                            trackSearch(searchEditText.getHint() != null ? searchEditText.getHint().toString() : "",
                                    !"0".equals(tipType) ? "底文推荐_运营" : "底文推荐_大数据");
                            BdUtils.openTarget(SearchInputActivity.this, searchTipLink);
                            finish();
                        } else if (!TextUtils.isEmpty(searchTip)) {
                            // In brand mode the brand name is searched instead of the tip keyword;
                            // hint searches pass false, so they are not saved to history.
                            if (isBrand) {
                                trackSearch(brandName, !"0".equals(tipType) ? "底文推荐_运营" : "底文推荐_大数据");
                                openSearchResult(brandName, searchType, false);
                            } else{
                                trackSearch(searchTip, !"0".equals(tipType) ? "底文推荐_运营" : "底文推荐_大数据");
                                openSearchResult(searchTip, searchType, false);
                            }
                        } else {
                            DToast.showToast(SearchInputActivity.this, "请输入关键词");
                        }

                    }
                }
            }
        });

        suggestListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
                // Returning false leaves the touch to the list, so scrolling and row clicks still
                // work after the keyboard is hidden.
                return false;
            }
        });

        historyLabelLayout.setLableOnClick(new SearchCommonLableLayout.LableClick() {
            @Override
            public void onLabelClick(Object object) {
                // The channel is refreshed before openSuggestResult uses it.
                readSearchType();
                // 点中最近搜索中的历史词
                SearchSuggestItem item = (SearchSuggestItem) object;
                // A stored entry with an empty key shows a toast and does not search.
                if (TextUtils.isEmpty(item.mKey)) {
                    DToast.showToast(SearchInputActivity.this, "请输入关键词!");
                } else {
                    Map<String, Object> map = new HashMap<>();
                    map.put("router", "bd/search/home");
                    map.put("keyword", item.mKey);
                    if (isBrand) {
                        map.put("from_source", "brand");
                    } else{
                        map.put("from_source", "common");
                    }
                    AnalyseTracker.getInstance().trackEvent("点击最近搜索标签", map);

                    // openSuggestResult saves the item to history again, which refreshes its
                    // entry.
                    openSuggestResult(item, searchType);
                }
            }
        });
        hotLabelLayout.setLableOnClick(new SearchCommonLableLayout.LableClick() {
            @Override
            public void onLabelClick(Object object) {
                SearchHotLabelItem item = (SearchHotLabelItem) object;
                // The source extra and the values set just below ride on the item itself, because
                // openHotLabelSearch reads them from the item.
                item.source = getIntent().getStringExtra("source");
                readSearchType();
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("router", "bd/search/home");
                map.put("keyword", item.title);
                AnalyseTracker.getInstance().trackEvent(item.isBigDataTipType() ? "点击猜你想搜_大数据" : "点击猜你想搜_运营", map);
                // mainTitle carries the channel and mainBg carries the source page into
                // openHotLabelSearch; the "user" channel is searched as "mall".
                item.mainTitle = searchType;
                item.mainBg = sourcePage;
                if (TextUtils.equals("user", item.mainTitle)) {
                    item.mainTitle = "mall";
                }
                // Link labels need a logged-in user; without login the login route opens and this
                // page stays. Discovery mode always searches the label title instead.
                if (!isDiscovery && !TextUtils.isEmpty(item.mLink)) {
                    if (!AccountManager.isLogin()) {
                        HBRouter.open(SearchInputActivity.this, "beibeiaction://beidian/ask_login");
                        return;
                    }
                    item.target = item.mLink;
                    AdsHandlerChain.handleAds(item, SearchInputActivity.this);
                } else {
                    SearchSuggestItem suggestItem = new SearchSuggestItem(item.title);
                    // Only the search path saves the label title to history; the link path does
                    // not.
                    SearchHistoryStore.saveSearchHistory(AppGlobals.getApplication(), suggestItem);
                    openHotLabelSearch(item);
                }
                // Both the link path and the search path hide the keyboard and close this page.
                BdUtils.hideKeyboard(SearchInputActivity.this);
                finish();
            }
        });
    }


    // The source label becomes the analytics event name, and the keyword, channel, source extra
    // and brand/common origin become its properties.
    private void trackSearch(String title, String keywordSource) {
        Map<String, Object> props = new HashMap<>();
        props.put("search_type", searchType);
        props.put("biz_type", getIntent().getStringExtra("source"));
        props.put("keyword", title);
        if (isBrand) {
            props.put("from_source", "brand");
        } else{
            props.put("from_source", "common");
        }
        analyse(keywordSource, props);
    }

    private void openHotLabelSearch(SearchHotLabelItem item) {
        Bundle extras = new Bundle();
        extras.putString("key_word", item.title);
        extras.putString("title", item.title);
        extras.putBoolean("show_edit", true);
        extras.putBoolean("showSort", true);
        extras.putString("channel_type", item.mainTitle);
        extras.putString("source_page", item.mainBg);
        extras.putString("source", item.source);
        extras.putString("search_source", item.isBigDataTipType() ? "猜你想搜_大数据" : "猜你想搜_运营");
        // data is split on "_" and stored under the key in desc; for example, data "12_x_7" with
        // desc "cids" gives {12, 0, 7}, because parts that are not digits stay 0.
        if (!TextUtils.isEmpty(item.data) && !TextUtils.isEmpty(item.desc)) {
            String[] arrays = item.data.split("_");
            int[] changeArrays = new int[arrays.length];
            for (int j = 0; j < arrays.length; j++) {
                if (TextUtils.isDigitsOnly(arrays[j])) {
                    changeArrays[j] = Integer.parseInt(arrays[j]);
                }
            }
            extras.putIntArray(item.desc, changeArrays);
        }
        Intent intent = new Intent(this, SearchResultActivity.class);
        intent.putExtras(extras);
        // SINGLE_TOP reuses a result page that is already on top instead of stacking a new one,
        // and NO_ANIMATION skips the transition.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
    }

    // Discovery is checked first, so a discovery launch in brand mode still returns "1".
    private String getSearchType() {
        if (isDiscovery) {
            return "1";
        } else if (isBrand) {
            return "2";
        }
        return "0";
    }

    // The event's index must be valid in commons. Only the hot words are reloaded; searchOption,
    // and so the channel that readSearchType yields, is unchanged.
    public void onEventMainThread(SearchChannelSelectedEvent holder) {
        int index = holder.getValue();
        String key = commons.get(index).name;
        channelName = commons.get(index).name_en;
        loadHotWords(channelName);
    }

    private void showHistory() {
        List<SearchSuggestItem> history = SearchHistoryStore.getSearchHistory(AppGlobals.getApplication());
        // With no history, the section header is hidden and the labels are removed, but
        // historyLabelLayout keeps its visibility.
        if (history != null && history.size() > 0) {
            recentHistoryLayout.setVisibility(View.VISIBLE);
            historyLabelLayout.setVisibility(View.VISIBLE);
            historyLabelLayout.setItems(history);
            historyLabelLayout.initView();
        } else {
            recentHistoryLayout.setVisibility(View.GONE);
            historyLabelLayout.removeAllViews();
        }
        suggestAdapter.notifyDataSetChanged();
    }

    private void requestSuggest(String key, String type) {
        // An unfinished earlier request is finished before the new one is built, so the listener
        // only ever waits on the latest keystroke's request.
        if (suggestRequest != null && !suggestRequest.isFinished) {
            suggestRequest.finish();
            suggestRequest = null;
        }
        suggestRequest = new SearchSuggestRequest();
        suggestRequest.setRequestListener(suggestListener);
        suggestRequest.setKeyword(key);
        suggestRequest.setChannelTypeAll(type);
        suggestRequest.setBrandFilter(brandName, sellerUid, brandId, sourceType);
        addRequestToQueue(suggestRequest);
    }


    // Errors go to the base class's handleException; suggestions are left as the text watcher
    // reset them.
    private ApiRequestListener<SearchSuggestResult> suggestListener = new ApiRequestListener<SearchSuggestResult>() {

        @Override
        public void onSuccess(SearchSuggestResult result) {
            handleSuggestResult(result);
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }

        @Override
        public void onComplete() {

        }
    };

    private void handleSuggestResult(SearchSuggestResult result) {
        if (result != null && !TextUtils.isEmpty(result.redirectUrl)) {
            // The redirect is keyed on the box's trimmed text when the response arrives, which the
            // search button later compares with its own trimmed text.
            redirectUrlCache.put(searchEditText.getText().toString().trim(), result.redirectUrl);
        }
        // A non-empty list shows the suggestion rows; an empty or missing list falls back to the
        // label container.
        if (result.mSearchSuggestItems != null && !result.mSearchSuggestItems.isEmpty()) {
            setSuggestVisible(true);
            suggestAdapter.reset();
            suggestItems = result.mSearchSuggestItems;
            suggestAdapter.setPageTrackData(result.mPageTrackData);
            suggestAdapter.setData(suggestItems);
            suggestAdapter.notifyDataSetChanged();
        } else {
            setSuggestVisible(false);
        }

    }

    private void loadHotWords(String type) {
        // The old request is finished but not cleared; the new request replaces it in the field
        // just after.
        if (hotWordRequest != null && !hotWordRequest.isFinish()) {
            hotWordRequest.finish();
        }
        hotWordRequest = new GetHotSearchWordRequest();
        // An empty type leaves the request's own default type in place.
        if (!TextUtils.isEmpty(type)) {
            hotWordRequest.setType(type);
        }
        hotWordRequest.setBrandFilter(brandName, sellerUid, brandId, sourceType);
        hotWordRequest.setRequestListener(hotLabelListener);
        addRequestToQueue(hotWordRequest);
    }

    private ApiRequestListener<SearchHotLabelList> hotLabelListener = new ApiRequestListener<SearchHotLabelList>() {

        @Override
        public void onSuccess(SearchHotLabelList result) {

            handleHotLabelResult(result);
        }

        @Override
        public void onError(Exception e) {

            handleException(e);
        }

        @Override
        public void onComplete() {

        }
    };

    private void handleHotLabelResult(SearchHotLabelList result) {
        // Each label's mStatus is set to its position, 0 to size-1; the list is also saved as JSON
        // under "search_hot_label".
        if (result.mSearchHotLabelItems != null && !result.mSearchHotLabelItems.isEmpty()) {
            hotTipText.setVisibility(View.VISIBLE);
            hotLabelLayout.setVisibility(View.VISIBLE);
            int size = result.mSearchHotLabelItems.size();
            for (int i = 0; i < size; i++) {
                result.mSearchHotLabelItems.get(i).mStatus = i;
            }
            hotLabelLayout.setItems(result.mSearchHotLabelItems);
            PreferenceUtils.putString(SearchInputActivity.this, "search_hot_label", JsonUtils.toJson(result.mSearchHotLabelItems));
            hotLabelLayout.initView();
        }
        //设置搜索提示字
        if (!isDiscovery && result != null && !TextUtils.isEmpty(result.mSearchTip)) {
            searchTip = result.mSearchTip;
            searchEditText.setHint(searchTip);
            searchTipLink = result.mSearchTipLink;
            tipType = result.mTipType;
        }
        // An empty or missing envelope list keeps the envelopes from an earlier response.
        if (result.mSearchRedEnvelopes != null && !result.mSearchRedEnvelopes.isEmpty()) {
            redEnvelopes = result.mSearchRedEnvelopes;
        }
        if (result.mWhiteBoardTip != null) {
            // The board tip shows only with description text; the image is hidden when there is no
            // icon data.
            if (!TextUtils.isEmpty(result.mWhiteBoardTip.boardTipDesc)) {
                boardTipLayout.setVisibility(View.VISIBLE);
                boardTipText.setText(result.mWhiteBoardTip.boardTipDesc);
                if (result.mWhiteBoardTip.boardTipData != null) {
                    boardTipImage.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(result.mWhiteBoardTip.boardTipData.mIcon)) {
                        // A non-positive size becomes -2, WRAP_CONTENT; for example, width 0 and
                        // height 40 give a wrap-content width and a height of
                        // BdUtils.halfToPx(40).
                        int width = result.mWhiteBoardTip.boardTipData.mIconWidth <= 0 ? -2
                                : BdUtils.halfToPx(result.mWhiteBoardTip.boardTipData.mIconWidth);
                        int height = result.mWhiteBoardTip.boardTipData.mIconHeight > 0
                                ? BdUtils.halfToPx(result.mWhiteBoardTip.boardTipData.mIconHeight) : -2;
                        LinearLayout.LayoutParams tipParams = (LinearLayout.LayoutParams) boardTipImage.getLayoutParams();
                        tipParams.width = width;
                        tipParams.height = height;
                        boardTipImage.setLayoutParams(tipParams);
                        // Icons whose URL ends in "gif" load as animated images; all others load
                        // as still images.
                        if (result.mWhiteBoardTip.boardTipData.mIcon.endsWith("gif")) {
                            ImageLoader.with(this).load(result.mWhiteBoardTip.boardTipData.mIcon).asGif().into(boardTipImage);
                        } else {
                            ImageLoader.with(this).load(result.mWhiteBoardTip.boardTipData.mIcon).into(boardTipImage);
                        }
                    }
                } else {
                    boardTipImage.setVisibility(View.GONE);
                }
            } else {
                boardTipLayout.setVisibility(View.GONE);
            }
        } else {
            boardTipLayout.setVisibility(View.GONE);
        }
        // The server can hide recent history; otherwise showHistory refreshes it from the store.
        if (result.mHideHistorySearch) {
            recentHistoryLayout.setVisibility(View.GONE);
            historyLabelLayout.setVisibility(View.GONE);
        } else{
            showHistory();
        }
    }

    // A "title" source is sent as "product"; "type" is passed only for the product, category and
    // brand sources.
    private void openSuggestResult(SearchSuggestItem item, String searchType) {
        BdUtils.hideKeyboard(this);
        String source;
        if (TextUtils.equals("title", item.mSource)) {
            source = "product";
        } else {
            source = item.mSource;
        }
        Intent intent = new Intent(this, SearchResultActivity.class);
        intent.putExtra("key_word", item.mKey);
        intent.putExtra("channel_type", searchType);
        intent.putExtra("title", item.mKey);
        intent.putExtra("showSort", true);
        intent.putExtra("source", getIntent().getStringExtra("source"));
        intent.putExtra("show_edit", true);
        intent.putExtra("fromWhat", "search");
        intent.putExtra("mFlag", true);
        intent.putExtra("biz_type", bizType);
        intent.putExtra("search_option", searchOption);
        intent.putExtra("search_source", "最近搜索");
        if (isSearchChannel(source)) {
            intent.putExtra("type", source);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // Category or brand IDs are attached, with target "suggest", only when the source matches
        // and the array is non-empty.
        if (TextUtils.equals("category", item.mSource) && item.mCids != null && item.mCids.length > 0) {
            intent.putExtra("cids", item.mCids);
            intent.putExtra("target", "suggest");
        } else if (TextUtils.equals("brand", item.mSource) && item.mBids != null && item.mBids.length > 0) {
            intent.putExtra("bids", item.mBids);
            intent.putExtra("target", "suggest");
        }
        intent.putExtra("source_page", sourcePage);
        putFilterExtras(intent);
        // The item is saved to history before the result page starts; this page then finishes with
        // no animation.
        SearchHistoryStore.saveSearchHistory(AppGlobals.getApplication(), item);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    // Returns true only for "product", "category" or "brand"; null and any other value give false.
    public boolean isSearchChannel(String keyword) {
        return TextUtils.equals("product", keyword)
                || TextUtils.equals("category", keyword)
                || TextUtils.equals("brand", keyword);
    }

    private void openSearchResult(String keyword, String searchType, boolean isUserInput) {
        BdUtils.hideKeyboard(this);
        Intent intent = new Intent(SearchInputActivity.this, SearchResultActivity.class);
        intent.putExtra("key_word", keyword);
        intent.putExtra("title", keyword);
        intent.putExtra("showSort", true);
        intent.putExtra("show_edit", true);
        intent.putExtra("channel_type", searchType);
        intent.putExtra("source", getIntent().getStringExtra("source"));
        intent.putExtra("source_page", sourcePage);
        intent.putExtra("biz_type", bizType);
        intent.putExtra("mFlag", true);
        intent.putExtra("search_option", searchOption);
        // With an empty box, the source is "底文推荐_大数据" when tipType is "0" and "底文推荐_运营" otherwise;
        // any typed text makes it "用户手动输入", even for the launch-keyword fallback.
        intent.putExtra("search_source", TextUtils.isEmpty(searchEditText.getText().toString().trim()) ? "0".equals(tipType) ? "底文推荐_大数据" : "底文推荐_运营" : "用户手动输入");
        putFilterExtras(intent);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        overridePendingTransition(0, 0);
        // Only manual searches are saved to history; searches of the hint or brand name are not.
        if (isUserInput) {
            SearchSuggestItem item = new SearchSuggestItem(keyword);
            SearchHistoryStore.saveSearchHistory(AppGlobals.getApplication(), item);
        }
        finish();
    }

    // Brand filter values are passed to every result page, so the result page can keep the same
    // brand or seller scope.
    private void putFilterExtras(Intent intent) {
        intent.putExtra("isBrand",isBrand);
        intent.putExtra("source_type",sourceType);
        intent.putExtra("brand_id",brandId);
        intent.putExtra("seller_uid",sellerUid);
        intent.putExtra("brand_name",brandName);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key-down of Enter is consumed, and it runs the search button's logic; all other
        // keys, including the Enter key-up, go to the default dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            searchButton.performClick();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    // The suggestion list and the label container are shown alternately, so exactly one of them is
    // visible after each call.
    private void setSuggestVisible(boolean visible) {
        if (visible) {
            suggestListView.setVisibility(View.VISIBLE);
            suggestContainer.setVisibility(View.GONE);
        } else {
            suggestListView.setVisibility(View.GONE);
            suggestContainer.setVisibility(View.VISIBLE);
        }
    }
}
