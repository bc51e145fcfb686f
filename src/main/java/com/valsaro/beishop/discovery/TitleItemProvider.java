/*
 * Renders a full-width section title row with an optional delete icon. When the TitleDTO is
 * closable, tapping the icon calls the OnDelClickListener and then logs a click event with the
 * stored event name and tab; otherwise the icon is hidden.
 */
package com.valsaro.beishop.discovery;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.multitype.core.MultiViewHolderProvider;
import com.valsaro.beishop.discovery.home.model.DiscoveryHomeDTO;

/**
 * 标题条目provider
 *
 */
public class TitleItemProvider extends MultiViewHolderProvider<TitleItemProvider.ViewHolder, DiscoveryHomeDTO.TitleDTO> {

    private OnDelClickListener delClickListener;
    private String tabName;
    private String eventName;

    public TitleItemProvider(String tabName, String eventName, OnDelClickListener delClickListener) {
        this.tabName = tabName;
        this.eventName = eventName;
        this.delClickListener = delClickListener;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup viewGroup) {
        View view = LayoutInflater.from(context).inflate(R.layout.discovery_title_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void bindViewHolder(final ViewHolder viewHolder, DiscoveryHomeDTO.TitleDTO titleDTO, int i) {
        viewHolder.titleText.setText(titleDTO.text);
        // Visibility is set in both branches because holders are recycled: a row last bound as
        // closable must lose its icon when rebound to a title that is not.
        if (titleDTO.closable) {
            viewHolder.delIcon.setVisibility(View.VISIBLE);
            viewHolder.delIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no listener the tap is ignored entirely, including the tracking call.
                    if (delClickListener == null) {
                        return;
                    }
                    delClickListener.onDelClick();
                    BdUtils.trackClickEvent("e_name", eventName, "tab", tabName);
                }
            });
        } else {
            viewHolder.delIcon.setVisibility(View.GONE);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public ImageView delIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            // Full span, so the title stretches across all columns of the staggered grid, where
            // the spacing decoration gives it zero offsets.
            StaggeredGridLayoutManager.LayoutParams lp = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setFullSpan(true);
            itemView.setLayoutParams(lp);
            titleText = itemView.findViewById(R.id.tv_title);
            delIcon = itemView.findViewById(R.id.iv_del);
        }
    }

    /**
     * Receives a tap on the delete icon; the call carries nothing that identifies which row was
     * tapped.
     */
    public interface OnDelClickListener {
        void onDelClick();
    }
}
