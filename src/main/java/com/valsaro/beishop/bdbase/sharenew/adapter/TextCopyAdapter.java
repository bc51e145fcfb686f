/*
 * Shows a list of copy texts with a single selection marker. setItems replaces the contents of the
 * adapter's own list and refreshes it. Binding a selected row also copies its text to the system
 * clipboard. A click clears every flag, selects the tapped row and rebinds all rows, which copies
 * the new choice. Only then is the listener told the position.
 */
package com.valsaro.beishop.bdbase.sharenew.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.sharenew.model.TextCopyModel;
import com.valsaro.beishop.bdbase.sharenew.provider.ShareTextCopyProvider;

import java.util.ArrayList;

public class TextCopyAdapter extends RecyclerView.Adapter<TextCopyAdapter.TextCopyHolder> {
    /**
     * The adapter keeps this list itself; setItems copies the given references into it rather than
     * keeping the caller's list.
     */
    public ArrayList<TextCopyModel> items = new ArrayList<>();
    public Context context;
    public ShareTextCopyProvider.ShareTextCopyItemClickListener itemClickListener;

    public TextCopyAdapter(Context context, ShareTextCopyProvider.ShareTextCopyItemClickListener itemClickListener) {
        this.context = context;
        this.itemClickListener = itemClickListener;
    }

    public void setItems(ArrayList<TextCopyModel> items) {
        // A null argument leaves the current items untouched, while an empty list clears them.
        if(items == null){
            return;
        }
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public TextCopyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.share_temlate_text_copy_item,parent,false);
        return new TextCopyHolder(view);
    }

    @Override
    public void onBindViewHolder(final TextCopyHolder holder, final int position) {
        final TextCopyModel model = items.get(position);
        if(model == null){
            return;
        }
        holder.contentView.setText(model.copyContent);
        // The clipboard copy happens on every bind of the selected row, including the full rebind
        // that follows a click.
        if(model.isSelect){
            holder.selectView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_share_copyitem_select));
            DisplayUtils.copyToClipboard(AppGlobals.getApplication(),model.copyContent,"");
        }else{
            holder.selectView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_share_copyitem_unselect));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener a click changes nothing, so the selection stays as it was.
                if(itemClickListener == null){
                    return;
                }
                // Clearing every flag before setting one leaves only the clicked row selected
                // after the click.
                for(int i=0; i<items.size() ;i++){
                    if(items.get(i) != null){
                        items.get(i).isSelect = false;
                    }
                }
                items.get(position).isSelect = true;
                // The rebind redraws the icons and copies the newly selected text before the
                // listener hears of the click.
                notifyDataSetChanged();
                itemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class TextCopyHolder extends RecyclerView.ViewHolder {
        private final TextView contentView;
        private final ImageView selectView;
        TextCopyHolder(View itemView) {
            super(itemView);
            contentView = (TextView) itemView.findViewById(R.id.tv_content);
            selectView = (ImageView) itemView.findViewById(R.id.iv_select);
        }
    }
}
