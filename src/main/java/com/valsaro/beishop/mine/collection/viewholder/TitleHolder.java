/*
 * Shows a section title row in the collection list; `create` inflates the layout and `bind` copies
 * the item's title into its text view.
 */
package com.valsaro.beishop.mine.collection.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.beishop.mine.R;

public class TitleHolder extends RecyclerView.ViewHolder {

    private TextView titleView;

    public TitleHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.tv_title);
    }

    public void bind(TitleItem data) {
        // Null data or an empty title leaves the view's current text unchanged.
        if (data != null && !TextUtils.isEmpty(data.title)) {
            titleView.setText(data.title);
        }
    }

    public static TitleHolder create(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_collect_item_title, parent, false);
        return new TitleHolder(view);
    }

    /**
     * Plain holder for the title string passed to `bind`.
     */
    public static class TitleItem {
        public String title;

        public TitleItem(String title) {
            this.title = title;
        }
    }

}
