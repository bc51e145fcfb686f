/*
 * Gives every item in the list the same offsets, 10dp above and 12dp on the left, converted to
 * pixels by DisplayUtils.dp2px on each call; right and bottom stay at zero.
 */
package com.valsaro.beishop.mine.collection.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.utils.DisplayUtils;

/**
 * 商品排序标签的item间隔
 */
public class CollectionProductSortDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.top = DisplayUtils.dp2px(10.0F);
        outRect.left = DisplayUtils.dp2px(12.0F);
    }
}
