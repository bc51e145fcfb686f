/*
 * Backs a ListView of title and description rows, each with a radio button, used as a
 * single-choice list. The selection is kept in two places. selectedPosition is what callers read
 * through getSelectedPosition. checkedStates maps each position, as a string, to a flag, and
 * getView checks each radio button from it. Tapping the radio button or the whole row sets every
 * known key to false, records the tapped position, redraws the list and notifies the
 * OnItemSelectListener.
 */
package com.valsaro.minebex.aftersale.adapter;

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

public class AftersaleSelectAdapter extends BaseAdapter {

    private Context context;
    private List<String> titles;
    private List<String> descs;
    /**
     * Starts at 0 before any tap; radio buttons are drawn from checkedStates, not from this field.
     */
    private int selectedPosition = 0;
    private OnItemSelectListener itemSelectListener;
    /**
     * Keys are positions as decimal strings, e.g. "3"; getView adds a false entry for each row it
     * draws that has none.
     */
    HashMap<String, Boolean> checkedStates = new HashMap<>();

    public AftersaleSelectAdapter(Context context, List<String> titles, List<String> descs, OnItemSelectListener itemSelectListener) {
        this.context = context;
        this.titles = titles;
        this.descs = descs;
        this.itemSelectListener = itemSelectListener;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public int getCount() {
        // The row count comes from titles alone; descs may be shorter.
        return titles.size();
    }

    @Override
    public Object getItem(int position) {
        return titles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SelectViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.aftersale_select_item_layout, null);
            holder = new SelectViewHolder();
            holder.container = convertView.findViewById(R.id.search_user_list_item);
            holder.nameText = convertView.findViewById(R.id.search_user_name);
            holder.descText = convertView.findViewById(R.id.search_user_name_desc);
            convertView.setTag(holder);
        } else {
            holder = (SelectViewHolder) convertView.getTag();
        }

        // Looked up on every call, including for recycled views, rather than only when the row is
        // first inflated.
        holder.radioButton = convertView.findViewById(R.id.radio_btn);
        holder.nameText.setText(titles.get(position));
        // descs can be shorter than titles; the description is set only for positions it covers.
        if (position >= 0 && position < descs.size()) {
            holder.descText.setText(descs.get(position));
        }

        holder.radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only keys already in the map are reset; getView adds one for each drawn row, so
                // every row drawn so far is cleared.
                for (String key : checkedStates.keySet()) {
                    checkedStates.put(key, false);
                }
                // 通知选中第几个item
                checkedStates.put(String.valueOf(position), holder.radioButton.isChecked());
                // The map stores the radio's own state after the click, but selectedPosition is
                // set either way.
                selectedPosition = position;
                notifyDataSetChanged();
                if (itemSelectListener != null) {
                    itemSelectListener.onItemSelect(position);
                }
            }
        });

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row tap checks the radio itself and always records true for this position.
                holder.radioButton.setChecked(true);
                holder.radioButton.invalidate();
                for (String key : checkedStates.keySet()) {
                    checkedStates.put(key, false);
                }
                checkedStates.put(String.valueOf(position), true);
                selectedPosition = position;
                notifyDataSetChanged();
                if (itemSelectListener != null) {
                    itemSelectListener.onItemSelect(position);
                }
            }
        });

        boolean checked = false;
        // The null check must come first, because unboxing a missing Boolean would throw a
        // NullPointerException.
        if (checkedStates.get(String.valueOf(position)) != null && checkedStates.get(String.valueOf(position))) {
            checked = true;
        } else {
            // Adds a false entry so that later reset loops reach this key.
            checkedStates.put(String.valueOf(position), false);
        }
        // Set on every bind so a recycled view never keeps another row's checked state.
        holder.radioButton.setChecked(checked);
        return convertView;
    }

    public interface OnItemSelectListener {
        void onItemSelect(int position);
    }

    public static class SelectViewHolder {
        RelativeLayout container;
        TextView nameText;
        TextView descText;
        RadioButton radioButton;
    }

}
