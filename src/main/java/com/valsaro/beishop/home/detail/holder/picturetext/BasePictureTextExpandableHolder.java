/*
 * Supplies shared constants and an expand-row view holder for description sections whose lists
 * start collapsed to a few rows followed by a single tap-to-expand row.
 */
package com.valsaro.beishop.home.detail.holder.picturetext;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 图文描述支持展开的基类
 */
public abstract class BasePictureTextExpandableHolder<T> extends BasePictureTextHolder<T> {
    protected static final int COLLAPSED_LIMIT = 3;
    protected static final int TYPE_CONTENT = 0;
    protected static final int TYPE_EXPAND = 1;

    static class ExpandViewHolder extends RecyclerView.ViewHolder {

        public ExpandViewHolder(View itemView) {
            super(itemView);
        }

    }


}
