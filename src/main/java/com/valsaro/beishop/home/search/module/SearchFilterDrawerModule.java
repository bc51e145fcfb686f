/*
 * Runs the right-hand filter drawer, which has min and max price fields and one
 * SearchDrawerFilterView per welfare or property group. Opening the drawer backs up every group
 * view and both price texts. Closing restores that backup unless the done button was pressed. Done
 * marks the drawer applied, copies the selected values into SearchFilterState and normalizes the
 * price range. The close callback then reports onFilterApplied. populateFilters must be called
 * after the state changes to rebuild the group views from it, and openDrawer shows the panel.
 */
package com.valsaro.beishop.home.search.module;

import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.search.adapter.SearchDrawerFilterAdapter;
import com.valsaro.beishop.home.search.model.SearchFilterProp;
import com.valsaro.beishop.home.search.view.SearchDrawerFilterView;

/**
 * 搜索结果页筛选抽屉模块
 */
public class SearchFilterDrawerModule {
    private Context context;
    /**
     * Shared state; written only by the done button, through syncSelectedProps and normalizePrice.
     */
    private SearchFilterState state;
    private DrawerLayout drawerLayout;

    private EditText minPriceEdit, maxPriceEdit;
    private Button resetButton;
    private Button doneButton;
    private LinearLayout filterContainer;

    /**
     * Set by done and cleared after every close, so it only covers the close that done itself
     * starts.
     */
    private boolean applied = false;
    /**
     * Price texts captured on open and written back if the drawer closes without done.
     */
    private String savedMinPrice, savedMaxPrice;

    private SearchDrawerListener drawerListener;

    /**
     * One listener shared by every group view; it reads drawerListener at click time, so a drawer
     * listener set after populateFilters still receives clicks.
     */
    private SearchDrawerFilterAdapter.ValueClickListener valueClickListener;

    public SearchFilterDrawerModule(Context context, DrawerLayout drawerLayout,
                                 SearchFilterState state) {
        this.context = context;
        this.drawerLayout = drawerLayout;
        this.state = state;
        initViews();
    }

    private void initViews() {
        filterContainer = drawerLayout.findViewById(R.id.ll_filter_container);
        minPriceEdit = drawerLayout.findViewById(R.id.et_price_min);
        maxPriceEdit = drawerLayout.findViewById(R.id.et_price_max);

        resetButton = drawerLayout.findViewById(R.id.brand_filter_btn_reset);
        // Reset only clears the views and leaves the state untouched. It takes effect if done
        // follows; otherwise the close handler restores the backup.
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                minPriceEdit.setText("");
                maxPriceEdit.setText("");
                // Other children of the container, such as non-filter rows, are left alone by
                // reset, backup and revert.
                for (int i = 0; i < filterContainer.getChildCount(); i++) {
                    View childView = filterContainer.getChildAt(i);
                    if (childView instanceof SearchDrawerFilterView) {
                        SearchDrawerFilterView filterView = (SearchDrawerFilterView) childView;
                        filterView.resetData();
                    }
                }
            }
        });

        doneButton = drawerLayout.findViewById(R.id.brand_filter_btn_done);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag must be set before closeDrawer, because the close handler reads it to
                // choose between revert and apply.
                applied = true;
                drawerLayout.closeDrawer(Gravity.RIGHT);
                // Runs right after the close animation starts, so the state is already synced and
                // normalized when onDrawerClosed fires onFilterApplied.
                state.syncSelectedProps();
                state.normalizePrice(minPriceEdit, maxPriceEdit);
            }
        });

        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                if (context instanceof BaseSwipeBackActivity) {
                    BaseSwipeBackActivity activity = (BaseSwipeBackActivity) context;
                    // Swipe-back is turned off whenever any part of the drawer is showing, so a
                    // swipe inside it is not taken as leaving the page; an offset of 0 turns it
                    // back on.
                    if (slideOffset > 0) {
                        activity.setSwipeBackEnable(false);
                    } else {
                        activity.setSwipeBackEnable(true);
                    }
                }
            }

            // The snapshot is retaken on every open, so a revert only undoes changes made since
            // the latest open.
            @Override
            public void onDrawerOpened(View drawerView) {
                // 打开的时候备份下原始参数
                for (int i = 0; i < filterContainer.getChildCount(); i++) {
                    View childView = filterContainer.getChildAt(i);
                    if (childView instanceof SearchDrawerFilterView) {
                        SearchDrawerFilterView filterView = (SearchDrawerFilterView) childView;
                        filterView.backupData();
                    }
                }
                savedMinPrice = minPriceEdit.getText().toString();
                savedMaxPrice = maxPriceEdit.getText().toString();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // Closing by back, outside tap or drag counts as cancel: group views revert and
                // the price fields get their open-time text back.
                if (!applied) {
                    for (int i = 0; i < filterContainer.getChildCount(); i++) {
                        View childView = filterContainer.getChildAt(i);
                        if (childView instanceof SearchDrawerFilterView) {
                            SearchDrawerFilterView filterView = (SearchDrawerFilterView) childView;
                            filterView.revertData();
                        }
                    }
                    minPriceEdit.setText(savedMinPrice);
                    maxPriceEdit.setText(savedMaxPrice);
                } else if (drawerListener != null) {
                    drawerListener.onFilterApplied();
                }
                // Reset here so the next close is treated as cancel unless done is pressed again.
                applied = false;
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                // The keyboard is hidden each time the drawer settles, whether open or closed.
                if (newState == DrawerLayout.STATE_IDLE) {
                    hideKeyboard();
                }
            }
        });

        minPriceEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The IME done key hides the keyboard and drops focus from the field; returning
                // true consumes the action, while other actions fall through to the default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    hideKeyboard();
                    minPriceEdit.clearFocus();
                    return true;
                }
                return false;
            }
        });

        maxPriceEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    hideKeyboard();
                    maxPriceEdit.clearFocus();
                    return true;
                }
                return false;
            }
        });

        valueClickListener = new SearchDrawerFilterAdapter.ValueClickListener() {
            @Override
            public void onValueClick(int valueId, String valueName, String propName) {
                if (drawerListener != null) {
                    drawerListener.onFilterValueClick(valueId, valueName, propName);
                }
            }
        };
    }

    /**
     * Rebuilds the drawer contents from the state. Call it after the state is updated and before
     * opening, so that the open-time backup captures the new values.
     */
    public void populateFilters() {
        if (filterContainer.getChildCount() > 1) {
            // Walks backwards so removing a view does not shift the indexes still to be visited;
            // this removal runs only when the container holds more than one child.
            for (int i = filterContainer.getChildCount(); i >= 0; i--) {// 删除已有的筛选视图
                if (filterContainer.getChildAt(i) instanceof SearchDrawerFilterView) {
                    filterContainer.removeViewAt(i);
                }
            }
        }
        // A price of 0 or less shows an empty field rather than "0".
        if (state.priceMin > 0) {
            minPriceEdit.setText(String.valueOf(state.priceMin));
        } else {
            minPriceEdit.setText("");
        }

        if (state.priceMax > 0) {
            maxPriceEdit.setText(String.valueOf(state.priceMax));
        } else {
            maxPriceEdit.setText("");
        }

        if (state.welfareFilters != null && !state.welfareFilters.isEmpty()) {
            SearchDrawerFilterView filterView = new SearchDrawerFilterView(context);
            filterView.setValueClickListener(valueClickListener);
            filterView.initFilterData("类型", state.welfareFilters);
            // The welfare group is inserted at index 0, so it sits above the property groups,
            // which are appended in list order.
            filterContainer.addView(filterView, 0);
        }

        if (state.propFilters != null && !state.propFilters.isEmpty()) {
            for (SearchFilterProp prop : state.propFilters) {
                // Properties with no values get no group view.
                if (prop.mPropValueList != null && !prop.mPropValueList.isEmpty()) {
                    SearchDrawerFilterView filterView = new SearchDrawerFilterView(context);
                    filterView.setValueClickListener(valueClickListener);
                    filterView.initFilterData(prop.mName, prop.mPropValueList);
                    filterContainer.addView(filterView);
                }
            }
        }
    }

    public void openDrawer() {
        drawerLayout.openDrawer(Gravity.RIGHT);
    }

    /**
     * 隐藏输入法
     */
    private void hideKeyboard() {
        // Does nothing unless the context is a BaseActivity. If nothing has focus, a new View
        // stands in to supply a window token.
        if (context instanceof BaseActivity) {
            BaseActivity act = (BaseActivity) context;
            InputMethodManager imm = (InputMethodManager) act
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            View v = act.getCurrentFocus();
            if (v == null) {
                v = new View(act);
            }
            if (imm != null) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
    }

    public void setDrawerListener(SearchDrawerListener listener) {
        this.drawerListener = listener;
    }

    /**
     * Implemented by the search page to rerun the search once the drawer's choices are applied.
     */
    public interface SearchDrawerListener {
        /**
         * 筛选用户确认选择
         */
        void onFilterApplied();

        /**
         * 筛选值点击
         */
        void onFilterValueClick(int valueId, String valueName, String propName);
    }
}
