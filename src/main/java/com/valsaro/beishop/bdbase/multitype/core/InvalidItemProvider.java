/*
 * Fallback provider for items whose type has no registered provider: it inflates a fixed layout
 * and binds no data to it.
 */
package com.valsaro.beishop.bdbase.multitype.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.model.MineBexBaseModel;

public class InvalidItemProvider extends MultiViewHolderProvider<InvalidItemProvider.ViewHolder,MineBexBaseModel> {
    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        // The layout is inflated with a null parent and attachToRoot false, using the context that
        // MultiTypeAdapter.register assigned to this provider.
        return new ViewHolder(LayoutInflater.from(context).inflate(com.valsaro.beishop.bdbase.R.layout.mulit_invalid_item,null,false));
    }

    /**
     * Empty on purpose: the row keeps its inflated look whatever the item holds.
     */
    @Override
    public void bindViewHolder(ViewHolder holder, MineBexBaseModel data, int position) {

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
