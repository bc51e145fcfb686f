/*
 * Shows a TitleDTO's text as a heading row in the discovery list. Each ViewHolder replaces the
 * inflated layout params with full-span staggered-grid params, so the heading spans every column.
 * PostStaggeredSpacesItemDecoration gives full-span rows zero offsets, so the heading sits without
 * the card gaps.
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

public class PostTitleItemProvider extends MultiViewHolderProvider<PostTitleItemProvider.ViewHolder, DiscoveryHomeDTO.TitleDTO> {

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return new PostTitleItemProvider.ViewHolder(LayoutInflater.from(context).inflate(R.layout.discovery_post_title_item, parent, false));
    }

    @Override
    public void bindViewHolder(PostTitleItemProvider.ViewHolder holder, DiscoveryHomeDTO.TitleDTO titleDTO, int position) {
        holder.titleView.setText(titleDTO.text);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        public ViewHolder(View itemView) {
            super(itemView);
            // The new params replace whatever the inflater gave; without full span the title would
            // occupy a single column like a card.
            StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setFullSpan(true);
            itemView.setLayoutParams(layoutParams);
            titleView = itemView.findViewById(R.id.tv_title);
        }
    }
}
