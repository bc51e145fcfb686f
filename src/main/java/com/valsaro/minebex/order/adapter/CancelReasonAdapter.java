/*
 * Shows a list of cancel reasons as single-choice rows and remembers which one is picked.
 * checkedStates maps each position, written as a decimal string, to whether its radio button is
 * on, and selectedPosition holds the last picked index, starting at 0. A click on either the radio
 * button or the whole row clears every stored flag, marks the clicked position and calls
 * notifyDataSetChanged, so getView redraws every row from the map.
 */
package com.valsaro.minebex.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;

import java.util.HashMap;
import java.util.List;

public class CancelReasonAdapter extends BaseAdapter{

    /**
     * Keys are String.valueOf(position); a position gets a key the first time its row is drawn or
     * clicked.
     */
    HashMap<String, Boolean> checkedStates = new HashMap<>();
    /**
     * Returned by getSelectedPosition; it stays 0 even for an empty list, which then has no row 0.
     */
    private int selectedPosition = 0;
    private Context context;
    private List<String> reasons;

    public CancelReasonAdapter(Context context, List<String> reasons) {
        this.context = context;
        this.reasons = reasons;
        // Preselects the first reason so a choice exists before any click; an empty list leaves
        // the map empty.
        if (reasons.size() > 0){
            checkedStates.put(String.valueOf(selectedPosition), true);
        }
    }

    public int getSelectedPosition(){
        return selectedPosition;
    }

    @Override
    public int getCount() {
        return reasons.size();
    }

    @Override
    public Object getItem(int position) {
        return reasons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final CancelReasonViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.trade_cancel_item_layout, null);
            holder = new CancelReasonViewHolder();
            holder.container = (RelativeLayout) view.findViewById(R.id.search_user_list_item);
            holder.nameText = (TextView) view.findViewById(R.id.search_user_name);
            view.setTag(holder);
        } else {
            holder = (CancelReasonViewHolder) view.getTag();
        }
        // The radio button is looked up on every bind, for new and recycled rows alike, and kept
        // in a local so the click listener can read its checked state.
        final RadioButton radioButton = holder.radioButton = (RadioButton) view.findViewById(R.id.radio_btn);
        holder.nameText.setText(reasons.get(position));
        holder.radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (String key : checkedStates.keySet()){
                    checkedStates.put(key, false);
                }
                // Stores the button's state after the click rather than a fixed true.
                checkedStates.put(String.valueOf(position), radioButton.isChecked());
                selectedPosition = position;
                notifyDataSetChanged();
            }
        });

        final CancelReasonViewHolder finalHolder = holder;
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the button at once, before the redraw that notifyDataSetChanged triggers.
                finalHolder.radioButton.setChecked(true);

                for (String key : checkedStates.keySet()){
                    checkedStates.put(key, false);
                }
                checkedStates.put(String.valueOf(position), true);
                selectedPosition = position;
                notifyDataSetChanged();
            }
        });

        // A missing key counts as unchecked and is stored as false, so a recycled row never keeps
        // a check that belonged to another position.
        if (checkedStates.get(String.valueOf(position)) == null
                || checkedStates.get(String.valueOf(position)) == false) {
            checkedStates.put(String.valueOf(position), false);
            holder.radioButton.setChecked(false);
        } else {
            holder.radioButton.setChecked(true);
        }

        return view;
    }

    public static class CancelReasonViewHolder {
        RelativeLayout container;
        TextView nameText;
        RadioButton radioButton;
    }
}
