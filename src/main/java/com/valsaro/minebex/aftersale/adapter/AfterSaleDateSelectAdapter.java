/*
 * Renders a list of dates where tapping a row makes it the only selected one. setDates copies a
 * non-empty list into the adapter's own list. Each bind paints the row's colors from the item's
 * isSelected flag. The click handler clears every flag, sets the tapped one, redraws all rows and
 * passes the tapped index to the optional OnDateItemClickListener.
 */
package com.valsaro.minebex.aftersale.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.aftersale.model.AfterSaleDateSelectModel;
import com.valsaro.minebex.corebusiness.R;

import java.util.ArrayList;

public class AfterSaleDateSelectAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * The adapter's own copy; setDates replaces its contents instead of keeping the caller's list.
     */
    private ArrayList<AfterSaleDateSelectModel.AfterSaleDateSelectData> dates = new ArrayList<>();
    private OnDateItemClickListener itemClickListener;

    public AfterSaleDateSelectAdapter(Context context) {
        this.context = context;
    }

    public void setItemClickListener(OnDateItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setDates(ArrayList<AfterSaleDateSelectModel.AfterSaleDateSelectData> dates) {
        // A null or empty list is ignored, so the current dates stay on screen; this method cannot
        // clear the list.
        if (dates == null || dates.size() <= 0) {
            return;
        }
        this.dates.clear();
        this.dates.addAll(dates);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public DateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the parent and attachToRoot false, so the row's layout params are resolved
        // against the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_item_date_select, parent, false);
        return new DateViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DateViewHolder dateViewHolder = (DateViewHolder) holder;
        AfterSaleDateSelectModel.AfterSaleDateSelectData date = dates.get(position);
        // A null entry leaves the recycled row with the text and colors it last had.
        if (date != null) {
            dateViewHolder.dateText.setText(date.date);
            if (date.isSelected) {
                // Selected rows get one text and background color pair and unselected rows
                // another; both branches set both colors because rows are recycled.
                dateViewHolder.dateText.setTextColor(Color.parseColor("#FFE31436"));
                dateViewHolder.dateText.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
            } else {
                dateViewHolder.dateText.setTextColor(Color.parseColor("#FF333333"));
                dateViewHolder.dateText.setBackgroundColor(Color.parseColor("#FFF2F4F6"));
            }
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the already selected date does nothing, so the listener fires only when
                // the selection changes.
                if (dates.get(position).isSelected) {
                    return;
                }
                // Every flag is cleared before the tapped one is set; the full
                // notifyDataSetChanged is what repaints the previously selected row in unselected
                // colors.
                for (int i = 0; i < dates.size(); i++) {
                    dates.get(i).isSelected = false;
                }
                dates.get(position).isSelected = true;
                notifyDataSetChanged();
                if (itemClickListener != null) {
                    // The position is the index captured when this row was last bound.
                    itemClickListener.onDataItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dates.size();
    }

    static class DateViewHolder extends RecyclerView.ViewHolder {
        private final TextView dateText;

        DateViewHolder(@NonNull View itemView) {
            super(itemView);
            this.dateText = itemView.findViewById(R.id.tv_date);
        }
    }

    /**
     * Receives the tapped index into the list last passed to setDates.
     */
    public interface OnDateItemClickListener {
        void onDataItemClick(int position);
    }
}
