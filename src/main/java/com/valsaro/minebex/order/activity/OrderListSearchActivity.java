/*
 * Shows the user's past order searches as clickable labels and starts a search from typed text or
 * from a label. History is a list of up to ten strings stored as JSON in preferences. It is read
 * once in onCreate, redrawn in onResume, and rewritten whenever a search is saved or the history
 * is cleared. Starting a search opens the result screen with the keyword and closes this one.
 */
package com.valsaro.minebex.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.minebex.android.hbrouter.annotations.Router;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

@PageTag
@Router(value = {"bb/trade/order_search"}, version = "5.6.02", bundleName = "Core", login = true)
public class OrderListSearchActivity extends BaseSwipeBackActivity {

    private static String HISTORY_KEY = "OrderListSearch_History";
    @BindView(R.id.input_edittext)
    EditText mInput;
    @BindView(R.id.search_go)
    View mSearchGo;
    @BindView(R.id.history_labels)
    HistoryLabelView mLabels;
    // 查询历史记录
    private List<String> history;
    @BindView(R.id.container)
    View container;

    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.business_orderlist_search_layout);
        unbinder = ButterKnife.bind(this, this);
        loadHistory();
    }

    private void loadHistory() {
        Gson gson = new Gson();
        // A missing entry parses as an empty list; a stored JSON null yields null, which is
        // replaced below by an empty list.
        String json = PreferenceUtils.getString(this, HISTORY_KEY, "[]");
        history = gson.fromJson(json, new TypeToken<List<String>>() {
        }.getType());
        if (history == null) {
            history = new ArrayList<String>();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshHistoryView();
    }

    private void refreshHistoryView() {
        // With no history the whole history area is hidden.
        if (history.size() == 0) {
            container.setVisibility(View.GONE);
            return;
        }
        container.setVisibility(View.VISIBLE);
        mLabels.setItems(history, new HistoryLabelView.ItemClickListener() {
            @Override
            public void onItemClick(String value) {
                // Picking a label reruns that search, which also moves it to the front of the
                // history.
                saveSearch(value);
            }
        });
        mLabels.initView();
    }

    @OnClick(R.id.search_go)
    public void doSearch(View v) {
        String input = mInput.getText().toString();
        if (TextUtils.isEmpty(input)) {
            return;
        }
        saveSearch(input);
    }

    // Moves the key to the front without duplicates and keeps the newest ten. For example, [a, b,
    // c] with a search for b gives [b, a, c], and an eleventh distinct key drops the oldest.
    private void saveSearch(String key) {
        // 保存历史记录
        if (history.indexOf(key) >= 0) {
            history.remove(key);
        }
        history.add(0, key);
        if (history.size() > 10) {
            history = history.subList(0, 10);
        }

        Gson gson = new Gson();
        PreferenceUtils.putString(this, HISTORY_KEY, gson.toJson(history));

        // 搜索
        Intent i = new Intent(OrderListSearchActivity.this, OrderListSearchResultActivity.class);
        i.putExtra("search_key", key);
        startActivity(i);
        // Closing this screen means back navigation from the results does not return here.
        finish();
    }

    @OnClick(R.id.delete_history)
    public void deleteHistory(View v) {
        history.clear();
        Gson gson = new Gson();
        // Persists an empty JSON array and then redraws, which hides the history area because the
        // list is now empty.
        PreferenceUtils.putString(this, HISTORY_KEY, gson.toJson(history));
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

}
