/*
 * RecyclerView.ViewHolder base that also implements Holder: the item view goes to the RecyclerView
 * superclass, bindData returns false for null data and otherwise returns whatever the subclass's
 * bindDataInternal reports.
 */
package com.valsaro.minebex.hbhotplugui.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseRecyclerHolder<T> extends RecyclerView.ViewHolder implements Holder<T> {
    public BaseRecyclerHolder(View itemView) {
        super(itemView);
    }

    @Override
    public boolean bindData(T data) {
        if (data == null) {
            return false;
        }
        return bindDataInternal(data);
    }

    protected abstract boolean bindDataInternal(T data);
}
