/*
 * A drawer filter section made of a title, a three-column grid of options backed by
 * SearchDrawerFilterAdapter, and an expand toggle. initFilterData fills the items list and decides
 * whether the grid starts expanded, and the expand row flips that state. backupData, revertData
 * and resetData act on the items' selected flags.
 */
package com.valsaro.beishop.home.search.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.utils.DensityUtils;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.search.adapter.SearchDrawerFilterAdapter;
import com.valsaro.beishop.home.search.module.ISearchFilterItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 侧边栏筛选项目View
 */

public class SearchDrawerFilterView<T extends ISearchFilterItem> extends LinearLayout {


    private Context context;

    private TextView titleView;
    private RecyclerView recyclerView;

    private SearchDrawerFilterAdapter<T> adapter;

    private LinearLayout expandLayout;
    private CustomImageView expandIcon;

    private List<T> items;
    private boolean expanded = false;

    /**
     * Holds one selected flag per item, at the same index, as captured by backupData.
     */
    private List<Boolean> backupSelection = new ArrayList<>();

    public SearchDrawerFilterView(Context context) {
        super(context);
        init(context);
    }

    public SearchDrawerFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.search_drawer_filter_view, this);
        this.context = context;
        findViews();
        setupViews();
    }

    private void setupViews() {
        // This list is filled in place by initFilterData and never replaced, and it is the list
        // handed to the adapter.
        items = new ArrayList<>();
        adapter = new SearchDrawerFilterAdapter<>(items);
        GridLayoutManager manager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Spreads the 8dp gap so that all three columns keep the same width. With
                // itemMargin 24, column 0 gets left 0 and right 16, column 1 gets left 8 and right
                // 8, and column 2 gets left 16 and right 0, so each column loses 16. Items from
                // position 3 on also get a top gap, which spaces every row after the first.
                int pos = parent.getChildAdapterPosition(view);
                int columns = pos % 3;
                int itemMargin = DensityUtils.dp2px(context, 8.0F);
                outRect.left = itemMargin * columns / 3;
                outRect.right = itemMargin - (1 + columns) * itemMargin / 3;
                if (pos >= 3) {
                    outRect.top = itemMargin;
                }

            }
        });
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
        expandLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches rotate by another 180 degrees with zero duration, so the arrow
                // flips at once on every tap.
                expanded = !expanded;
                adapter.setExpanded(expanded);
                if (expanded) {
                    expandIcon.animate().rotationBy(180.0f).setDuration(0).start();
                } else {
                    expandIcon.animate().rotationBy(180.0f).setDuration(0).start();
                }
            }
        });
    }

    private void findViews() {
        titleView = findViewById(R.id.tv_brand_filter_view_title);
        recyclerView = findViewById(R.id.recyclerview);
        expandIcon = findViewById(R.id.iv_expand);
        expandLayout = findViewById(R.id.ll_expand);
    }

    public void initFilterData(String title, List<T> items) {
        initFilterData(title, items, false);
    }

    public void initFilterData(String title, List<T> items, boolean expand) {
        this.items.clear();
        this.items.addAll(items);
        boolean isSelected = false;
        // Only the first six items are checked. If any of them is selected, the caller's expand
        // flag is kept; otherwise the grid is forced open, so six unselected items give expanded
        // true even when expand is false.
        int requiresize = 6;
        for (int i = 0; i < requiresize && i < this.items.size(); i++) {
            if (this.items.get(i).getSelected()) {
                isSelected = true;
            }
        }
        if (isSelected) {
            // 是否展开的状态需要记录
            this.expanded = expand;
        } else {
            this.expanded = true;
        }
        titleView.setText(title);
        adapter.setFilterName(title);
        // The arrow shows only when there are more than six items.
        if (adapter.getItems().size() > requiresize) {
            expandIcon.setVisibility(VISIBLE);
        } else {
            expandIcon.setVisibility(GONE);
        }
        // rotationBy is relative to the arrow's current angle, so this turns it 180 degrees from
        // wherever earlier calls and taps left it.
        if (expanded) {
            expandIcon.animate().rotationBy(180.0f).setDuration(0).start();
        }
        adapter.setExpanded(expanded);
    }

    public void setValueClickListener(SearchDrawerFilterAdapter.ValueClickListener listener) {
        adapter.setValueClickListener(listener);
    }

    /**
     * 备份数据，以防用户操作确认或者取消时，恢复或者改变选择
     */
    public void backupData() {
        // An empty items list returns early and leaves the previous backup as it is.
        if (null == items || items.isEmpty()) {
            return;
        }
        backupSelection.clear();
        for (T item : items) {
            backupSelection.add(item.getSelected());
        }
    }

    /**
     * 恢复数据（操作取消时）
     */
    public void revertData() {
        if (null == items || items.isEmpty()) {
            return;
        }
        if (backupSelection == null || backupSelection.isEmpty()) {
            return;
        }
        // Precondition: items must not have grown since backupData ran, because backupSelection is
        // read at every index of items.
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setSelected(backupSelection.get(i));
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 重置为默认选择
     */
    public void resetData() {
        if (items == null || items.isEmpty()) {
            return;
        }
        // The adapter's selectDefault decides which choices count as defaults.
        adapter.selectDefault();
    }
}
