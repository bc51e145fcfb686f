package com.valsaro.beishop.home.home.viewmodule;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.home.model.HomeNewProductModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The menu of the new-products tab: a horizontal row of tabs, one of them selected. Clicking an
 * unselected tab selects it and tells the listener. The row itself (recyclerview_menu) may be
 * moved into a sticky container by the page.
 */
public class NewProductMenuTabModule extends BaseModule<List<HomeNewProductModel.TabMapBean>> {

    private static final int COLOR_SELECTED = Color.parseColor("#E31436");
    private static final int COLOR_NORMAL = Color.parseColor("#333333");

    public interface OnMenuTabClickListener {
        void onTabClick(HomeNewProductModel.TabMapBean tabBean);
    }

    private final List<HomeNewProductModel.TabMapBean> tabs = new ArrayList<>();
    private final TabAdapter adapter = new TabAdapter();
    private OnMenuTabClickListener clickListener;
    private int selectedTabId;

    public NewProductMenuTabModule(Context context, ViewGroup container) {
        super(context, container, R.layout.layout_module_new_product_menu_tab);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerview_menu);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
    }

    public static NewProductMenuTabModule create(Context context, ViewGroup container) {
        return new NewProductMenuTabModule(context, container);
    }

    public void setClickListener(OnMenuTabClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Marks the tab to show as selected when the next data arrives.
     */
    public void setSelectedTabId(int tabId) {
        this.selectedTabId = tabId;
    }

    @Override
    public void setData(List<HomeNewProductModel.TabMapBean> data) {
        super.setData(data);
        tabs.clear();
        if (data != null) {
            tabs.addAll(data);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Selects the tab with this id without telling the listener.
     */
    public void selectTab(int tabId) {
        selectedTabId = tabId;
        adapter.notifyDataSetChanged();
    }

    /**
     * The name of the selected tab, or "" when no tab has the selected id.
     */
    public String getSelectedTabName() {
        for (HomeNewProductModel.TabMapBean tab : tabs) {
            if (tab != null && tab.mTabId == selectedTabId) {
                return tab.mTabName == null ? "" : tab.mTabName;
            }
        }
        return "";
    }

    private class TabAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_module_new_product_menu_tab_item, parent, false);
            return new RecyclerView.ViewHolder(itemView) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final HomeNewProductModel.TabMapBean tab = tabs.get(position);
            TextView nameView = (TextView) holder.itemView;
            nameView.setText(tab == null ? "" : tab.mTabName);
            boolean selected = tab != null && tab.mTabId == selectedTabId;
            nameView.setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
            nameView.setSelected(selected);
            nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tab == null || tab.mTabId == selectedTabId) {
                        return;
                    }
                    selectTab(tab.mTabId);
                    if (clickListener != null) {
                        clickListener.onTabClick(tab);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return tabs.size();
        }
    }
}
