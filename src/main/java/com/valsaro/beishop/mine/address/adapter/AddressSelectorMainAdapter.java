/*
 * Lists the RegionNodes choices of one level in the address selector. The row whose mId equals the
 * selected region's mId gets accent text and a check icon. Matching is by id, not by object
 * identity, so a region kept from an earlier list still matches rows in a newly loaded one.
 * findSelectedPosition uses the same id comparison to return that row's index.
 */
package com.valsaro.beishop.mine.address.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.address.model.RegionNodes;

import java.util.ArrayList;

/**
 * 选择地址Adapter
 */
public class AddressSelectorMainAdapter extends PageRecyclerViewAdapter<Object> {

    private RegionNodes selectedRegion; //已选地址

    public AddressSelectorMainAdapter(Context context) {
        super(context, new ArrayList<Object>());
    }


    /**
     * A null or non-RegionNodes argument is ignored and keeps the previous selection. Nothing is
     * redrawn here, so the caller must notify the adapter.
     */
    public void setSelectedRegion(Object region) {
        if (region instanceof RegionNodes) {
            this.selectedRegion = (RegionNodes) region;
        }
    }

    /**
     * 返回已选地址在列表中的位置，未找到时返回0
     */
    public int findSelectedPosition() {
        // For rows A, B, C with B selected, the loop returns 1. The cast requires every item to be
        // a RegionNodes.
        if (selectedRegion != null) {
            for (int i = 0; i < mData.size(); i++) {
                if (TextUtils.equals(((RegionNodes) mData.get(i)).mId, selectedRegion.mId)) {
                    return i;
                }
            }
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_address_selector_dialog_list_item, parent, false);
        return new MainViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        MainViewHolder viewHolder = (MainViewHolder) holder;
        // Every item must be a RegionNodes; any other object fails this cast.
        RegionNodes nodes = (RegionNodes) mData.get(position);
        viewHolder.nameView.setText(nodes.mName);

        //设置选中颜色
        if (selectedRegion != null && TextUtils.equals(((RegionNodes) mData.get(position)).mId, selectedRegion.mId)) {
            viewHolder.nameView.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
            viewHolder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            // The reset branch is needed because rows are recycled; without it a reused row could
            // keep the check icon of a previous selection.
            viewHolder.nameView.setTextColor(mContext.getResources().getColor(R.color.text_black));
            viewHolder.checkIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public int getDataItemCount() {
        return mData.size();
    }

    @Override
    public String getItemTitle(int position) {
        return super.getItemTitle(position);
    }

    static
    class MainViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        ImageView checkIcon;

        public MainViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.tv_title);
            checkIcon = (ImageView) view.findViewById(R.id.iv_selector);
        }
    }
}
