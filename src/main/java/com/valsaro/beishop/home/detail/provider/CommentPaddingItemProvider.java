/*
 * Supplies a fixed spacer row for the comment list: the holder only inflates the padding layout,
 * and binding leaves it unchanged whatever the PaddingInfo holds.
 */
package com.valsaro.beishop.home.detail.provider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.beishop.bdbase.multitype.core.MultiViewHolderProvider;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.model.PaddingInfo;

public class CommentPaddingItemProvider extends MultiViewHolderProvider<CommentPaddingItemProvider.ViewHolder, PaddingInfo> {
    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.pdt_comment_padding_item, parent, false));
    }

    /**
     * Nothing depends on the data, so a recycled holder needs no reset.
     */
    @Override
    public void bindViewHolder(ViewHolder holder, PaddingInfo data, int index) {
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
