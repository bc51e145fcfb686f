/*
 * Shows the values of one search drawer filter as labelled chips, cut to six rows until expanded,
 * with the first item acting as the default choice. Taps go from bindItem to onItemClick.
 * onItemClick reports the tap to the ValueClickListener, along with the filter name set by
 * setFilterName. It then updates the selected flags stored on the items themselves and redraws the
 * whole list.
 */
package com.valsaro.beishop.home.search.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.search.module.ISearchFilterItem;

import java.util.List;

public class SearchDrawerFilterAdapter<T extends ISearchFilterItem> extends RecyclerView.Adapter {

    private static final boolean IS_ENABLED = true;

    /**
     * The selected state lives on these item objects, so anything else holding the same objects
     * sees the flags changed here.
     */
    List<T> items;
    boolean expanded;
    private String filterName;

    public static final int LEVEL_ONE = 2;
    public static final int LEVEL_TWO = 3;

    public SearchDrawerFilterAdapter(List<T> items) {
        this.items = items;
    }

    public List<T> getItems() {
        return items;
    }

    public void setExpanded(boolean expanded) {
        // Only changes how many rows getItemCount reports; a full rebind follows because rows
        // appear or disappear at the end of the list.
        this.expanded = expanded;
        notifyDataSetChanged();
    }

    public interface ValueClickListener {
        void onValueClick(int position, String filterName, String valueTitle);
    }
    private ValueClickListener valueClickListener;

    public void setValueClickListener(ValueClickListener listener) {
        valueClickListener = listener;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    /**
     * Requires at least one item, since items.get(0) throws on an empty list; nothing is redrawn
     * when the first item is already selected.
     */
    public void selectDefault() {
        if (!items.get(0).getSelected()) {
            items.get(0).setSelected(true);
            for (int i = 1; i < items.size(); i++) {
                items.get(i).setSelected(false);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((DrawerFilterHolder) holder, position);
    }

    public DrawerFilterHolder createItemHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_drawer_filter_item, null);
        return new DrawerFilterHolder(root);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       return createItemHolder(parent, viewType);
    }

    public void bindItem(final DrawerFilterHolder holder, int position) {
        // Titles longer than 15 characters drop to 12sp: a 16-character title gets 12, a
        // 15-character one keeps 13.
        if (items.get(position).getTitle().length() > 15) {
            holder.label.setTextSize(12);
        }else {
            holder.label.setTextSize(13);
        }
        holder.label.setText(items.get(position).getTitle());
        holder.label.setSelected(items.get(position).getSelected());
        holder.label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the position at click time rather than the bound one, since the row may
                // have moved after binding; -1 is rejected in onItemClick.
                onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        if (items == null)
            return 0;
        // With more than six items the list is cut to six while collapsed: ten items show six
        // rows, or all ten once expanded.
        if (items.size() <= 6) {
            return items.size();
        }else {
            return expanded ? items.size() : 6;
        }
    }

    public void onItemClick(int position) {
        if (items == null || items.isEmpty() || position < 0 || position >= items.size()) {
            return;
        }
        // The listener hears every valid tap, including one on an already selected item, and hears
        // it before any flag changes.
        if (valueClickListener != null) {
            valueClickListener.onValueClick(position, filterName, items.get(position).getTitle());
        }

        if (position == 0) {
            if (items.get(position).getSelected()) {
                return;
            }
            items.get(position).setSelected(true);
            for (int i = 1; i < items.size(); i++) {
                items.get(i).setSelected(false);
            }
        }else if (position > 0 && position < items.size()) {
            if (items.get(position).getSelected()) {
                return;
            }
            // If the default was on, only it is cleared; otherwise every item after it is cleared,
            // dropping the previous pick, before the tapped one is set.
            if (items.get(0).getSelected()) {
                items.get(0).setSelected(false);
            }else {
                for (int i = 1; i < items.size(); i++) {
                    items.get(i).setSelected(false);
                }
            }
            items.get(position).setSelected(true);
        }
        notifyDataSetChanged();
    }

    static class DrawerFilterHolder extends RecyclerView.ViewHolder {
        TextView label;

        public DrawerFilterHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.tv_brand_filter_grid_item);
        }
    }
}
