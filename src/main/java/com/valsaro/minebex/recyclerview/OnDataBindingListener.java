package com.valsaro.minebex.recyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Told each time an adapter binds a data row: list adapters pass the row's view, RecyclerView
 * adapters its holder; position is the data position (headers not counted).
 */
public interface OnDataBindingListener {

    void onBindBasicItemView(View itemView, int position);

    void onBindBasicItemView(RecyclerView.ViewHolder holder, int position);
}
