/*
 * Backs the tab strip at the top of the address selector. Each item is a RegionNodes whose name
 * labels one tab, and the tab at selectedIndex is drawn in the accent colour with its indicator
 * view visible. Items are stored as Object and cast to RegionNodes when bound, so only RegionNodes
 * may be added. Each tab is a quarter of the current activity's screen width; four tabs fill the
 * row and any more extend past it.
 */
package com.valsaro.beishop.mine.address.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.address.model.RegionNodes;

import java.util.ArrayList;

/**
 * 地址选择,顶部View
 */
public class AddressSelectorHeadAdapter extends PageRecyclerViewAdapter<Object> {

    /**
     * -1 matches no position, so no tab is highlighted until setSelectedPosition is called.
     */
    private int selectedIndex = -1;


    public AddressSelectorHeadAdapter(Context context) {
        super(context, new ArrayList<Object>());
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedIndex = selectedPosition;
        // A full refresh redraws both the previously highlighted tab and the new one.
        AddressSelectorHeadAdapter.this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_address_selector_dialog_list_head_item, parent, false);
        return new HeadViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        HeadViewHolder viewHolder = (HeadViewHolder) holder;
        RegionNodes nodes = (RegionNodes) mData.get(position);
        // The width is measured from AppGlobals' current activity on every bind; with a width of
        // 1080, each tab gets 270.
        int screenWidth = DisplayUtils.getScreenWidth(AppGlobals.getCurrentActivity());
        viewHolder.frameLayout.getLayoutParams().width = screenWidth / 4;

        viewHolder.titleView.setText(nodes.mName);

        // Both branches set colour and visibility because recycled holders keep the state of their
        // last binding.
        if(position == selectedIndex){
            viewHolder.titleView.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
            viewHolder.selectorView.setVisibility(View.VISIBLE);
        }else{
            viewHolder.titleView.setTextColor(mContext.getResources().getColor(R.color.text_black));
            // INVISIBLE rather than GONE keeps the indicator's space, so tab heights stay the same
            // whether selected or not.
            viewHolder.selectorView.setVisibility(View.INVISIBLE);
        }
    }

    @Override public int getDataItemCount() {
        return mData.size();
    }

    @Override public String getItemTitle(int position) {
        return super.getItemTitle(position);
    }

    /**
     * 省、市、县/区、镇切换的Tab
     */
    static
    class HeadViewHolder extends RecyclerView.ViewHolder {

        FrameLayout frameLayout;
        TextView titleView;
        View selectorView;


        public HeadViewHolder(View view) {
            super(view);
            frameLayout = (FrameLayout) view.findViewById(R.id.fl_content);
            titleView = (TextView) view.findViewById(R.id.tv_title);
            selectorView = view.findViewById(R.id.view_selector);
        }
    }
}
