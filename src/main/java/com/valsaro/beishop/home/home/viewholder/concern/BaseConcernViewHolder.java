/*
 * Base for view holders that inflate their item view from a layout id and keep the context and an
 * optional title string for callers.
 */
package com.valsaro.beishop.home.home.viewholder.concern;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseConcernViewHolder<T> extends RecyclerView.ViewHolder {
    protected Context context;
    protected String title;

    /**
     * initView runs from this constructor, before subclass field initializers and constructor
     * bodies. It can use itemView and context, but not subclass fields that are set later.
     */
    BaseConcernViewHolder(Context context, int layoutId, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(layoutId, parent, false));
        this.context = context;
        initView();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    protected abstract void initView();

    public abstract void bind(T data, int position);
}
