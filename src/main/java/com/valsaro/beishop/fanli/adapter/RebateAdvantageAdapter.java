/*
 * Binds advantage items into the rows of a paged RecyclerView adapter. Each row, inflated from the
 * advantage item layout, shows the item's desc text and loads its img URL into an ImageView. The
 * base class supplies mContext and getData() and calls the two item hooks.
 */
package com.valsaro.beishop.fanli.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.beishop.fanli.R;
import com.valsaro.beishop.fanli.bean.ProductDetailTem;

import java.util.List;

public class RebateAdvantageAdapter extends PageRecyclerViewAdapter<ProductDetailTem.AdvantageItemBean> {
    public RebateAdvantageAdapter(Context context, List<ProductDetailTem.AdvantageItemBean> data) {
        super(context, data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_pdt_rebate_advantage, viewGroup, false);
        return new VH(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        //tvDesc ivPic
        VH vh = (VH) viewHolder;
        // Reads the base class's list by index, so i must fall within getData().
        ProductDetailTem.AdvantageItemBean data = getData().get(i);
        vh.desc.setText(data.desc);
        new ImageLoader();
        ImageLoader.with(mContext).load(data.img).into(vh.pic);
    }

    /**
     * Caches the description and picture views found in each inflated row.
     */
    public class VH extends RecyclerView.ViewHolder {
        TextView desc;
        ImageView pic;
        public VH(View itemView) {
            super(itemView);
            desc = itemView.findViewById(R.id.tvDesc);
            pic = itemView.findViewById(R.id.ivPic);
        }
    }
}
