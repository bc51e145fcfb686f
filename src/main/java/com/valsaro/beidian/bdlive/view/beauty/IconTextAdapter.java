/*
 * Shows BeautyItem entries as icon-plus-label rows in a RecyclerView and keeps one selected entry
 * per category. setItems replaces the list and records which category the list belongs to.
 * onBindViewHolder colors each label from the item's selected flag, and a click moves the
 * selection and reports the position to the listener. The last selected position is stored per
 * category key, so each category passed through setItems keeps its own selection.
 */
package com.valsaro.beidian.bdlive.view.beauty;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.beidian.bdlive.R;

import java.util.ArrayList;
import java.util.List;

public class IconTextAdapter extends RecyclerView.Adapter<IconTextAdapter.IconViewHolder> {
    private Context context;
    private List<BeautyItem> items = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    /**
     * Maps a category key to the position last selected in it; a key not yet stored reads as 0.
     */
    private SparseArray<Integer> selectedPositions = new SparseArray<>();
    private int categoryKey;

    public IconTextAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<BeautyItem> items, int categoryKey) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
        this.categoryKey = categoryKey;
    }

    @NonNull
    @Override
    public IconViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_beauty_icon_text, viewGroup, false);
        return new IconViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull IconViewHolder holder, int position) {
        final int p = position;
        final BeautyItem item = items.get(p);
        holder.icon.setImageResource(item.icon);
        holder.text.setText(item.text);
        if (item.selected) {
            holder.text.setTextColor(context.getResources().getColor(R.color.main_color));
        } else {
            holder.text.setTextColor(Color.WHITE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens without a listener or when the tapped row is already selected,
                // so repeated taps do not notify again. Otherwise the old row's flag is cleared
                // and that row is rebound through notifyItemChanged, while the tapped row is
                // recolored directly on its holder.
                if (onItemClickListener != null){
                    int selectedPos = selectedPositions.get(categoryKey, 0);
                    if ( selectedPos != p){
                        onItemClickListener.onItemClick(p);
                        items.get(selectedPos).selected = false;
                        notifyItemChanged(selectedPos);
                        item.selected = true;
                        holder.text.setTextColor(context.getResources().getColor(R.color.main_color));
                        // Stored under the current category, e.g. tapping row 3 while category 2
                        // is shown sets key 2 to 3.
                        selectedPositions.put(categoryKey, p);
                    }
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class IconViewHolder extends RecyclerView.ViewHolder{
        ImageView icon;
        TextView text;

        IconViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_icon);
            text = itemView.findViewById(R.id.tv_text);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }
}
