/*
 * Renders a vertical list of authentication steps in a RecyclerView, one row per item with a
 * description, a status icon and a connector view. Rows are inflated in onCreateItemViewHolder.
 * onBindItemViewHolder reads the item from the base adapter's getItems list and picks the text
 * color and icon from its boolean status. It also hides the connector on the final row.
 */
package com.valsaro.minebex.pay.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.model.net.request.BeidaiPayAuthePop;

import java.util.List;

public class BeiDaiDoubleAutheAdapter extends PageRecyclerViewAdapter<BeidaiPayAuthePop.AutheItem> {

    public BeiDaiDoubleAutheAdapter(Context context, List<BeidaiPayAuthePop.AutheItem> list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent without attaching it, because RecyclerView
        // attaches rows itself.
        return new AutheViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.beidai_pay_ui_item_double_authe, parent, false));
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        BeidaiPayAuthePop.AutheItem item = getItems().get(position);
        AutheViewHolder holder = (AutheViewHolder) viewHolder;
        holder.desc.setText(item.desc);
        // A true status gives dark #3D3D3D text with the waiting icon; a false status gives gray
        // #999999 text with the done icon.
        holder.desc.setTextColor(Color.parseColor(item.status ? "#3D3D3D" : "#999999"));
        holder.icon.setImageResource(item.status ?
                R.drawable.beidai_ic_model_waiting : R.drawable.beidai_ic_model_done);
        // Only the last row hides its connector, so the line between steps ends at the final item.
        // Rows are recycled, so the else branch must restore visibility on a reused row.
        if (position == getItems().size() - 1) {
            holder.indicator.setVisibility(View.GONE);
        } else {
            holder.indicator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Caches the three looked-up views so that binding does not search the row layout each time.
     */
    private class AutheViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView desc;
        public View indicator;

        public AutheViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_header);
            desc = (TextView) itemView.findViewById(R.id.tv_desc);
            indicator = itemView.findViewById(R.id.indicator);
        }
    }
}
