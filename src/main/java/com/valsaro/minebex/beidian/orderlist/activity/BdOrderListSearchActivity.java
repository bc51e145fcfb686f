/*
 * Lets the user enter an order search key, or pick one from a saved history, then opens
 * BdOrderListSearchResultActivity with it and closes itself. The history is a JSON array of
 * strings kept in preferences under HISTORY_KEY. loadSearchHistory reads it in onCreate,
 * submitSearch and deleteHistory write it back, and refreshHistoryView redraws the labels in
 * onResume. The newest key comes first, a repeated key moves to the front, and at most ten keys
 * are kept.
 */
package com.valsaro.minebex.beidian.orderlist.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.minebex.android.hbrouter.annotations.Router;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.corebusiness.R2;
import com.valsaro.minebex.order.activity.HistoryLabelView;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.beishop.bdbase.BdBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 搜索订单界面
 */
@Router(bundleName = "Core", login = true, value = {"bd/trade/order_search"}, version = "5.6.02")
@PageTag("订单搜索")
public class BdOrderListSearchActivity extends BdBaseActivity {

    @BindView(R2.id.input_edittext)
    EditText mInput;
    @BindView(R2.id.search_go)
    View mSearchGo;
    @BindView(R2.id.history_labels)
    HistoryLabelView mLabels;
    @BindView(R2.id.container)
    View container;

    private Unbinder unbinder;
    private List<String> historyList;
    // Preference key under which the history JSON is stored.
    private static String HISTORY_KEY = "OrderListSearch_History";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.business_bd_orderlist_search_layout);
        unbinder = ButterKnife.bind(this, this);

        View back = findViewById(R.id.iv_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        loadSearchHistory();
    }

    // The "[]" default makes a first run parse to an empty list. A null from Gson is also
    // replaced, so the later size and add calls always have a list.
    private void loadSearchHistory() {
        // 读取搜索历史
        String history = PreferenceUtils.getString(this, HISTORY_KEY, "[]");
        historyList = new Gson().fromJson(history, new TypeToken<List<String>>() {
        }.getType());
        if (historyList == null) {
            historyList = new ArrayList<>();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshHistoryView();
    }

    // Hides the whole history container when there are no keys. Otherwise it rebinds the labels so
    // that tapping one runs submitSearch with that key.
    private void refreshHistoryView() {
        if (historyList.size() == 0) {
            container.setVisibility(View.GONE);
            return;
        }
        container.setVisibility(View.VISIBLE);
        mLabels.setItems(historyList, new HistoryLabelView.ItemClickListener() {
            @Override
            public void onItemClick(String key) {
                submitSearch(key);
            }
        });
        mLabels.initView();
    }

    // Blank input is ignored. A key goes through submitSearch just as a tapped history label does.
    @OnClick(R2.id.search_go)
    public void doSearch(View v) {
        String searchKey = mInput.getText().toString();
        if (TextUtils.isEmpty(searchKey)) {
            return;
        }
        submitSearch(searchKey);
    }

    // Example: with history [a, b], searching b gives [b, a], and an 11th distinct key drops the
    // oldest. The history is saved before the activity leaves.
    private void submitSearch(String searchKey) {
        if (historyList.indexOf(searchKey) >= 0) {
            historyList.remove(searchKey);
        }
        historyList.add(0, searchKey);
        if (historyList.size() > 10) {
            historyList = historyList.subList(0, 10);
        }
        PreferenceUtils.putString(BdOrderListSearchActivity.this, HISTORY_KEY, new Gson().toJson(historyList));
        Intent intent = new Intent(this, BdOrderListSearchResultActivity.class);
        intent.putExtra("search_key", searchKey);
        // Copies this page's intent extras, such as the from_type, to the result page.
        if (getIntent() != null) {// 携带原页面Intent中参数
            intent.putExtras(getIntent());
        }
        startActivity(intent);
        // Finishing here means going back from the results does not return to this screen.
        finish();
    }

    // Clears and saves the empty history, then hides the container.
    @OnClick(R2.id.delete_history)
    public void deleteHistory(View v) {
        historyList.clear();
        PreferenceUtils.putString(this, HISTORY_KEY, new Gson().toJson(historyList));
        refreshHistoryView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    // Enter key-down is routed through the search button's click, so it takes the same path as a
    // tap, including the blank check. Other key events, key-up included, go on to super.
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            mSearchGo.performClick();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
