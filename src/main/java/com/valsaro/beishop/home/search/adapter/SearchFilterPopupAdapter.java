/*
 * Backs the list inside the filter popup. updateItems copies a value list into this adapter's own
 * list. Each tap makes the tapped value the only selected one, then reports its position to the
 * ItemClickListener.
 */
package com.valsaro.beishop.home.search.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.search.module.ISearchFilterItem;

import java.util.ArrayList;
import java.util.List;

public class SearchFilterPopupAdapter extends RecyclerView.Adapter {

    /**
     * Holds references to the caller's item objects, so the selected flags set here land on those
     * same objects.
     */
    private List<ISearchFilterItem> items = new ArrayList<>();
    private ItemClickListener itemClickListener;

    public void updateItems(List<? extends ISearchFilterItem> items) {
        // A null or empty list is ignored, and the previous values stay on screen.
        if (items == null || items.isEmpty()) {
            return;
        }
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((PopupFilterHolder) holder, position);
    }

    public PopupFilterHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_header_filter_popup_item, parent, false);
        return new PopupFilterHolder(view);
    }

    public void bindItem(final PopupFilterHolder holder, int position) {
        holder.textView.setText(items.get(position).getTitle());
        holder.textView.setSelected(items.get(position).getSelected());
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final int position = holder.getAdapterPosition();
                // -1 means the row is no longer bound to a position, so the tap is dropped.
                if (position == -1) {
                    return;
                }
                // Clearing every flag before setting one keeps a single selection, and the full
                // redraw removes the old row's highlight.
                for (int i = 0; i < items.size(); i++) {
                    items.get(i).setSelected(false);
                }
                items.get(position).setSelected(true);
                notifyDataSetChanged();

                if (itemClickListener != null) {
                    // Called after the flags change, with an index that matches the list last
                    // passed to updateItems.
                    itemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    static class PopupFilterHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public PopupFilterHolder(View itemView) {
            super(itemView);
            // The inflated layout's root is the TextView itself, so it is cast rather than looked
            // up.
            textView = (TextView) itemView;
        }
    }
}
