/*
 * Shows a paged list of big-gift items where tapping a row checks it and unchecks any other, or
 * unchecks it if it was already checked. addItems appends items to the adapter's own list. Each
 * bind hands the item to AfterSaleBigGiftHolder, draws the check icon from selectedPosition and
 * wires a click to toggleItem. toggleItem updates the items' mIsChecked flags and selectedPosition
 * together, then reports through the holder, which was built with the constructor's listener.
 */
package com.valsaro.minebex.aftersale.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.aftersale.listener.AfterSaleBigGiftItemCheckedListener;
import com.valsaro.minebex.aftersale.model.AfterSaleBigGiftModel;
import com.valsaro.minebex.aftersale.view.AfterSaleBigGiftHolder;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class AfterSaleBigGiftAdapter extends PageRecyclerViewAdapter<AfterSaleBigGiftModel.BigGiftItemModel> {
    public static final int NO_POSITION = -1;
    private Context context;

    private List<AfterSaleBigGiftModel.BigGiftItemModel> items;
    /**
     * Index into items of the checked row, or NO_POSITION; toggleItem keeps it in step with the
     * items' mIsChecked flags.
     */
    private int selectedPosition = NO_POSITION;
    private AfterSaleBigGiftItemCheckedListener itemCheckedListener;

    public AfterSaleBigGiftAdapter(Context context, AfterSaleBigGiftItemCheckedListener listener) {
        // No data list goes to the base adapter; rows come from the local items list, whose size
        // getDataItemCount reports.
        super(context, null);
        this.context = context;
        this.itemCheckedListener = listener;
        items = new ArrayList<>();
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof AfterSaleBigGiftHolder) {
            AfterSaleBigGiftHolder holder = ((AfterSaleBigGiftHolder) viewHolder);
            holder.bind(items.get(position), position);
            holder.setItemClickListener((view -> toggleItem(position, holder, view)));

            // The icon follows selectedPosition, not the item's own mIsChecked flag.
            if (position == selectedPosition) {
                // Checked
                holder.updateCheckedIcon(true);
            } else {
                // not checked
                holder.updateCheckedIcon(false);
            }
        }
    }

    /**
     * Example: with item 2 checked, tapping item 5 clears item 2, checks item 5 and sets
     * selectedPosition to 5; tapping item 5 again unchecks it and sets NO_POSITION. No notify call
     * is made here.
     */
    private void toggleItem(int position, AfterSaleBigGiftHolder currentHolder, View view) {
        if (items.get(position).mIsChecked) {
            items.get(position).mIsChecked = false;
            selectedPosition = NO_POSITION;
        } else {
            // Needed because NO_POSITION is -1, and items.get(-1) would throw.
            if(selectedPosition != NO_POSITION) {
                items.get(selectedPosition).mIsChecked = false;
            }
            items.get(position).mIsChecked = true;
            selectedPosition = position;
        }
        // After an uncheck this reports NO_POSITION together with the id and title of the item
        // just unchecked.
        currentHolder.notifyChecked(selectedPosition, items.get(position).mIid, items.get(position).mTitle);
    }

    @Override
    public int getDataItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.aftersale_big_gift_item_layout, null);
        return new AfterSaleBigGiftHolder(context, view, itemCheckedListener);
    }

    public void addItems(List<AfterSaleBigGiftModel.BigGiftItemModel> list) {
        // Appends rather than replaces, so existing indices and selectedPosition stay valid.
        items.addAll(list);
        notifyDataSetChanged();
    }

}
