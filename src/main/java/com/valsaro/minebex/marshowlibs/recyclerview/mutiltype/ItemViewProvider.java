/*
 * Base for per-type view creation and binding. MultiTypeAdapter writes position just before each
 * onBindViewHolder, so getPosition reflects the item currently being bound.
 */
package com.valsaro.minebex.marshowlibs.recyclerview.mutiltype;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ItemViewProvider<T, V extends RecyclerView.ViewHolder> {
    int position;

    @NonNull
    protected abstract V onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup parent);
    
    protected abstract void onBindViewHolder(@NonNull V holder, @NonNull T item);

    protected final int getPosition() {
        return position;
    }
}
