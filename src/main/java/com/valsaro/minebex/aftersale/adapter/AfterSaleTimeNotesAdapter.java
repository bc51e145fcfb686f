/*
 * Shows time notes as a single-choice list with a divider between rows. setNotes replaces the
 * content. Each bind sets the text color from isTimeNoteSelected and hides the divider on the last
 * row. A tap clears every note's flag, sets the tapped one and redraws the list. No listener is
 * called; the selection lives only in the isTimeNoteSelected flags, on the same note objects the
 * caller passed in.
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

public class AfterSaleTimeNotesAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<AfterSaleDateSelectModel.DataTimeSelect> notes = new ArrayList<>();

    public AfterSaleTimeNotesAdapter(Context context) {
        this.context = context;
    }

    public void setNotes(ArrayList<AfterSaleDateSelectModel.DataTimeSelect> notes) {
        // Cleared first, so passing null empties the list.
        this.notes.clear();
        if (notes != null && notes.size() >= 0) {
            this.notes.addAll(notes);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public TimeNoteViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so the row layout's root layout params are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_item_time_note_select, null);
        return new TimeNoteViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TimeNoteViewHolder timeNoteViewHolder = (TimeNoteViewHolder) holder;
        AfterSaleDateSelectModel.DataTimeSelect note = notes.get(position);
        // A null note keeps the recycled row's previous text and color.
        if (note != null) {
            timeNoteViewHolder.noteText.setText(note.format);
            if (note.isTimeNoteSelected) {
                timeNoteViewHolder.noteText.setTextColor(Color.parseColor("#FFE31436"));
            } else {
                timeNoteViewHolder.noteText.setTextColor(Color.parseColor("#FF333333"));
            }
        }

        // Only the last row hides its divider; with 3 notes, rows 0 and 1 show it and row 2 does
        // not. Both branches set visibility because rows are recycled.
        if (position == notes.size() - 1) {
            timeNoteViewHolder.divider.setVisibility(View.GONE);
        } else {
            timeNoteViewHolder.divider.setVisibility(View.VISIBLE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores a position captured at bind time that is now past the end of notes.
                if (position >= notes.size()) {
                    return;
                }
                // Unlike the date adapter, tapping the note that is already selected still resets
                // every flag and redraws.
                for (int i = 0; i < notes.size(); i++) {
                    notes.get(i).isTimeNoteSelected = false;
                }
                notes.get(position).isTimeNoteSelected = true;
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return notes.size();
    }

    static class TimeNoteViewHolder extends RecyclerView.ViewHolder {
        private final TextView noteText;
        private final View divider;

        TimeNoteViewHolder(@NonNull View itemView) {
            super(itemView);
            this.noteText = itemView.findViewById(R.id.tv_time_note);
            this.divider = itemView.findViewById(R.id.view_line);
        }
    }
}
