/*
 * Fills a paged RecyclerView list with ActivityHint entries, one row per entry, using the
 * item_pdt_newer_activity layout. Each row shows the entry's desc parsed with Html.fromHtml, so
 * tags in it become styled text, and shows its hint as plain text. VH looks up the two text views
 * once when a row is created, and binding only sets their text.
 */
package com.valsaro.beishop.fanli.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.beishop.fanli.R;
import com.valsaro.beishop.fanli.bean.ProductDetailTem;

import java.util.List;

public class ActivityHintAdapter extends PageRecyclerViewAdapter<ProductDetailTem.ActivityHint> {

    public ActivityHintAdapter(Context context, List<ProductDetailTem.ActivityHint> data) {
        super(context, data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_pdt_newer_activity, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder vh, int position) {
        ProductDetailTem.ActivityHint item = (ProductDetailTem.ActivityHint) getData().get(position);
        VH holder = (VH) vh;
        holder.descView.setText(Html.fromHtml(item.desc));
        holder.hintView.setText(item.hint);
    }

    public class VH extends RecyclerView.ViewHolder {
        private TextView hintView;
        private TextView descView;

        public VH(View itemView) {
            super(itemView);
            hintView = (TextView) itemView.findViewById(R.id.tvHint);
            descView = (TextView) itemView.findViewById(R.id.tvDesc);
        }
    }
}
