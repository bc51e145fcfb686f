/*
 * Shows a list of travel package entries, one row each with an icon, a title and an optional
 * description. The base adapter supplies mContext and mData; this class inflates one row layout,
 * binds each entry by position and reports a single view type.
 */
package com.valsaro.minebex.trade.pay.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.TravelPackageDetail;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class TravelPayAdapter extends BaseRecyclerViewAdapter<TravelPackageDetail> {

    public TravelPayAdapter(Context context, List<TravelPackageDetail> dataList) {
        super(context, dataList);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the row's layout params are resolved against it.
        return new TravelItemViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.item_pay_travel, parent, false));
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        TravelItemViewHolder travelItemViewHolder = (TravelItemViewHolder) holder;
        TravelPackageDetail travelPackageDetail = mData.get(position);
        // The placeholder drawable is shown in the icon view while the image at mIcon loads.
        ImageLoader.with(mContext).load(travelPackageDetail.mIcon)
                .placeholder(R.drawable.default_80_80).into(travelItemViewHolder.icon);
        travelItemViewHolder.title.setText(travelPackageDetail.mTitle);
        // Both branches set visibility because holders are recycled: a row reused from an entry
        // that had a description would otherwise keep it visible with stale text. A null or empty
        // mDesc hides the line.
        if (!TextUtils.isEmpty(travelPackageDetail.mDesc)) {
            travelItemViewHolder.desc.setVisibility(View.VISIBLE);
            travelItemViewHolder.desc.setText(travelPackageDetail.mDesc);
        } else {
            travelItemViewHolder.desc.setVisibility(View.GONE);
        }
    }

    @Override
    public int getDataItemCount() {
        return mData.isEmpty() ? 0 : mData.size();
    }

    @Override
    public int getDataItemViewType(int position) {
        // Every row uses the same layout, so one view type, 0, is reported for all positions.
        return 0;
    }

    /**
     * Caches the three row views, looked up once per inflated row, so binding does not search the
     * layout again.
     */
    private static class TravelItemViewHolder extends RecyclerView.ViewHolder {

        RoundedImageView icon;

        TextView title;

        TextView desc;

        public TravelItemViewHolder(View itemView) {
            super(itemView);
            icon = (RoundedImageView) itemView.findViewById(R.id.item_order_travel_icon);
            title = (TextView) itemView.findViewById(R.id.item_order_travel_title);
            desc = (TextView) itemView.findViewById(R.id.item_order_travel_desc);
        }
    }
}
