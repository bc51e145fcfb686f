/*
 * Renders a full-width placeholder row in a staggered feed, showing the title and subtitle carried
 * by each EmptyDTO.
 */
package com.valsaro.beishop.discovery;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.valsaro.beishop.bdbase.multitype.core.MultiViewHolderProvider;
import com.valsaro.beishop.discovery.home.model.DiscoveryHomeDTO;

public class EmptyItemProvider extends MultiViewHolderProvider<EmptyItemProvider.ViewHolder, DiscoveryHomeDTO.EmptyDTO> {
    private String emptyTitle;
    private String emptySubTitle;

    public EmptyItemProvider(String emptyTitle, String emptySubTitle) {
        this.emptyTitle = emptyTitle;
        this.emptySubTitle = emptySubTitle;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {

        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.discovery_empty_item, parent, false));
    }

    /**
     * Both texts come from the bound DTO every time, so a recycled holder shows the current row's
     * text.
     */
    @Override
    public void bindViewHolder(ViewHolder viewHolder, DiscoveryHomeDTO.EmptyDTO feedItem, int i) {
        viewHolder.title.setText(feedItem.title);
        viewHolder.subTitle.setText(feedItem.subTitle);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView subTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            // Full span stretches the row across every column of the staggered grid instead of one
            // cell, and its height follows its content.
            StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setFullSpan(true);
            itemView.setLayoutParams(params);
            // Views are looked up once here and reused on each bind.
            title = itemView.findViewById(R.id.tv_title);
            subTitle = itemView.findViewById(R.id.tv_subTitle);
        }
    }
}
