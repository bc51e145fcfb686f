/*
 * Shows a list of tip strings, one row each, with a number counting up from 1. onCreateViewHolder
 * and onBindViewHolder delegate to the public createItemHolder and bindItem.
 */
package com.valsaro.beishop.home.detail.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.beishop.home.R;

import java.util.ArrayList;

/**
 * Declared with a raw Adapter type, so the holder is cast to NewBuyerTipItemHolder when it is
 * bound.
 */
public class NewBuyerTipItemAdapter extends RecyclerView.Adapter{
    private ArrayList<String> tips;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindItem((NewBuyerTipItemHolder)viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createItemHolder(viewGroup, i);
    }

    public static class NewBuyerTipItemHolder extends RecyclerView.ViewHolder{
        private final TextView numberText;
        private final TextView tipText;

        public NewBuyerTipItemHolder(View itemView) {
            super(itemView);
            numberText = (TextView) itemView.findViewById(R.id.tv_number);
            tipText = (TextView)itemView.findViewById(R.id.tv_tip_item);
        }
    }

    public NewBuyerTipItemAdapter(ArrayList<String> tips) {
        super();
        this.tips = tips;
    }

    public NewBuyerTipItemHolder createItemHolder(ViewGroup viewGroup, int i) {
        View equityView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_new_seller_tip, viewGroup, false);
        return new NewBuyerTipItemHolder(equityView);
    }

    public void bindItem(NewBuyerTipItemHolder viewHolder, int i) {
        viewHolder.tipText.setText(tips.get(i));
        // Rows are numbered from 1, so position 0 shows "1".
        viewHolder.numberText.setText((i + 1) + "");
    }

    @Override
    public int getItemCount() {
        // A null tips list shows no rows.
        return tips == null ? 0 : tips.size();
    }
}
