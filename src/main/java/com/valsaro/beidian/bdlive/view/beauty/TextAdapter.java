/*
 * Shows BeautyItem labels as text-only rows in a RecyclerView with a single selected entry. Row
 * views are built in code rather than inflated, and the text view gets the tv_text id so the
 * holder finds it the same way the icon adapter does. Binding colors each label from its selected
 * flag. A click clears the previous selection, highlights the tapped row and reports its position
 * to the listener.
 */
package com.valsaro.beidian.bdlive.view.beauty;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beidian.bdlive.R;

import java.util.ArrayList;
import java.util.List;

public class TextAdapter extends RecyclerView.Adapter<TextAdapter.TextViewHolder> {
    private static final int TEXT_SIZE_SP = 16;
    /**
     * Pixel sizes are computed once, when the class loads, through DisplayUtils.dp2px.
     */
    private static final int PADDING_BOTTOM = DisplayUtils.dp2px(20.0F);
    private static final int PADDING = DisplayUtils.dp2px(10.0F);


    private Context context;
    private List<BeautyItem> items = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    /**
     * Position of the selected row; it starts at 0 and setItems does not change it.
     */
    private int selectedPosition;

    public TextAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<BeautyItem> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public TextViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView tv = new TextView(context);
        tv.setId(R.id.tv_text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP);
        // Bottom padding is twice the other sides, 20dp against 10dp.
        tv.setPadding(PADDING, PADDING, PADDING, PADDING_BOTTOM);
        layout.addView(tv);

        return new TextViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(@NonNull TextViewHolder holder, int position) {
        final int p = position;
        final BeautyItem item = items.get(p);
        holder.textView.setText(item.text);
        if (item.selected) {
            holder.textView.setTextColor(context.getResources().getColor(R.color.main_color));
        } else {
            holder.textView.setTextColor(Color.WHITE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is told first. Then the old row's flag is cleared and that row is
                // rebound through notifyItemChanged, while the tapped row's holder is recolored at
                // once instead of waiting for a rebind. Without a listener, taps change nothing.
                if (onItemClickListener != null && selectedPosition != p){
                    onItemClickListener.onItemClick(p);
                    items.get(selectedPosition).selected = false;
                    notifyItemChanged(selectedPosition);
                    item.selected = true;
                    holder.textView.setTextColor(context.getResources().getColor(R.color.main_color));
                    selectedPosition = p;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class TextViewHolder extends RecyclerView.ViewHolder{
        TextView textView;

        TextViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_text);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }
}
