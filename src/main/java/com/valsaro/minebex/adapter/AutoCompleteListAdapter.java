package com.valsaro.minebex.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.valsaro.minebex.base.R;
import com.valsaro.minebex.views.AutoCompleteEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Suggestions shown under an {@link AutoCompleteEditText}: each item is a map whose
 * {@link AutoCompleteEditText#TEXT_KEY} entry is the text. Typing filters the items by prefix;
 * tapping one puts its text into the field and closes the popup.
 */
public class AutoCompleteListAdapter extends BaseAdapter implements Filterable {
    private final Activity activity;
    private final List<Map<String, String>> allItems;
    private final List<Map<String, String>> shownItems = new ArrayList<>();
    private final AutoCompleteEditText editText;
    private final int itemLayout;
    private Filter filter;

    public AutoCompleteListAdapter(Activity activity, List<Map<String, String>> items,
                                   AutoCompleteEditText editText, int itemLayout) {
        this.activity = activity;
        this.allItems = items != null ? items : new ArrayList<Map<String, String>>();
        this.editText = editText;
        this.itemLayout = itemLayout;
        shownItems.addAll(this.allItems);
    }

    @Override
    public int getCount() {
        return shownItems.size();
    }

    @Override
    public Map<String, String> getItem(int position) {
        return shownItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(itemLayout, parent, false);
        }
        TextView textView = convertView instanceof TextView ? (TextView) convertView
                : (TextView) convertView.findViewById(R.id.auto_complete_text);
        final String text = getItem(position).get(AutoCompleteEditText.TEXT_KEY);
        if (textView != null) {
            textView.setText(text);
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editText == null) {
                    return;
                }
                editText.setText(text);
                if (text != null) {
                    editText.setSelection(editText.getText().length());
                }
                editText.dissmissPopupWiondow();
            }
        });
        return convertView;
    }

    /** Forgets every suggestion; the emptied list closes the popup. */
    public void clearHistory() {
        allItems.clear();
        shownItems.clear();
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    List<Map<String, String>> matched = new ArrayList<>();
                    String head = constraint == null ? "" : constraint.toString();
                    for (Map<String, String> item : new ArrayList<>(allItems)) {
                        String text = item.get(AutoCompleteEditText.TEXT_KEY);
                        if (TextUtils.isEmpty(head) || (text != null && text.startsWith(head))) {
                            matched.add(item);
                        }
                    }
                    FilterResults results = new FilterResults();
                    results.values = matched;
                    results.count = matched.size();
                    return results;
                }

                @Override
                @SuppressWarnings("unchecked")
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    shownItems.clear();
                    if (results.values != null) {
                        shownItems.addAll((List<Map<String, String>>) results.values);
                    }
                    notifyDataSetChanged();
                }
            };
        }
        return filter;
    }
}
