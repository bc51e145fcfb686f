/*
 * Shows the item texts from an HBSimpleListDialog's builder as rows inflated from a given layout,
 * and checks the radio control of the selected row when the dialog's list type is SINGLE. Each
 * row's view holder sends taps to the InternalListCallback set through setCallback, passing the
 * dialog, the tapped view, the position and its text. Without a callback, taps do nothing.
 */
package com.minebex.android.hbview.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbview.R;

class HBSimpleListAdapter extends RecyclerView.Adapter<HBSimpleListAdapter.DefaultVH> {
    private final HBSimpleListDialog dialog;
    @LayoutRes
    private final int layoutRes;

    private InternalListCallback callback;

    public HBSimpleListAdapter(HBSimpleListDialog dialog, @LayoutRes int layoutRes) {
        this.dialog = dialog;
        this.layoutRes = layoutRes;
    }

    public void setCallback(InternalListCallback callback) {
        this.callback = callback;
    }

    @Override
    public DefaultVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(layoutRes, parent, false);
        return new DefaultVH(v, this);
    }

    @Override
    public void onBindViewHolder(DefaultVH holder, int index) {
        View itemView = holder.itemView;

        // In SINGLE mode the row layout's control must be a RadioButton, or this cast throws; each
        // rebind rechecks it against selectedIndex, so only the selected row shows as checked.
        if(dialog.listType == HBSimpleListDialog.ListType.SINGLE) {
            ((RadioButton) holder.control).setChecked(dialog.builder.selectedIndex == index);
        }
        holder.titleView.setText(dialog.builder.items.get(index));
    }

    @Override
    public int getItemCount() {
        // Null items give an empty list rather than an exception.
        return dialog.builder.items != null ? dialog.builder.items.size() : 0;
    }

    public interface InternalListCallback {
        /**
         * Position and text are those of the tapped row; longPress reports whether the selection
         * came from a long press.
         */
        boolean onItemSelected(HBSimpleListDialog dialog, View itemView, int position, CharSequence text, boolean longPress);
    }

    public static class DefaultVH extends RecyclerView.ViewHolder implements View.OnClickListener {
        final CompoundButton control;
        final TextView titleView;
        final HBSimpleListAdapter adapter;

        public DefaultVH(View itemView, HBSimpleListAdapter adapter) {
            super(itemView);
            // findViewById returns null when the layout lacks an id; control is used only in
            // SINGLE mode.
            control = itemView.findViewById(R.id.md_control);
            titleView = itemView.findViewById(R.id.md_title);

            this.adapter = adapter;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (adapter.callback != null) {
                // Text is null when items are missing or the position is outside the list.
                CharSequence text = adapter.dialog.builder.items != null && getAdapterPosition() >= 0 && getAdapterPosition() < adapter.dialog.builder.items.size() ?
                        adapter.dialog.builder.items.get(getAdapterPosition()) : null;
                // longPress is always false because only a click listener is registered; the
                // position may be RecyclerView.NO_POSITION (-1) and is passed on unchanged.
                adapter.callback.onItemSelected(adapter.dialog, view, getAdapterPosition(), text, false);
            }
        }
    }
}
