/*
 * Shows shop rating entries in a paged RecyclerView. Each row gives a title, a level label and a
 * score. The level and score are tinted with the entry's color, and the level is framed in a thin
 * rounded border of the same color. Row contents are aligned as if the items were laid out three
 * per line.
 */
package com.valsaro.beishop.fanli.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.fanli.R;
import com.valsaro.beishop.fanli.bean.ProductDetailTem;

import java.util.List;

public class ShopEvaluationAdapter extends PageRecyclerViewAdapter<ProductDetailTem.ShopScoreBean> {
    public ShopEvaluationAdapter(Context context, List<ProductDetailTem.ShopScoreBean> data) {
        super(context, data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_pdt_shop_evaluation, viewGroup, false);
        return new VH(view);
    }
    //tvScore  tvLevel  level
    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        VH vh = (VH) viewHolder;
        ProductDetailTem.ShopScoreBean data = getData().get(i);
        vh.name.setText(data.title);
        vh.level.setText(data.level);
        vh.score.setText(data.score);
        // The color from parseColorOrDefault, with the second argument as fallback, tints both
        // texts and the border.
        int color = BdUtils.parseColorOrDefault(data.color, "#FF8F8F8F");
        vh.level.setTextColor(color);
        vh.score.setTextColor(color);
        // A new drawable is built on each bind, so each row's border carries its own color.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(BdUtils.dp2px(3.0F));
        drawable.setStroke(BdUtils.dp2px(0.5f), color);
        vh.level.setBackground(drawable);
        // Example: i = 3 gives 0 and left gravity, and i = 5 gives 2 and right gravity; i = 4
        // gives 1, which sets nothing and keeps the root's current gravity.
        int modulo = i % 3;
        if (modulo == 0){
            vh.root.setGravity(Gravity.LEFT);
        } else if(modulo == 2){
            vh.root.setGravity(Gravity.RIGHT);
        }
    }

    public class VH extends RecyclerView.ViewHolder {
        TextView level;
        TextView score;
        TextView name;
        LinearLayout root;

        public VH(View itemView) {
            super(itemView);
            level = itemView.findViewById(R.id.tvLevel);
            score = itemView.findViewById(R.id.tvScore);
            name = itemView.findViewById(R.id.tvName);
            root = itemView.findViewById(R.id.llRoot);
        }
    }
}
