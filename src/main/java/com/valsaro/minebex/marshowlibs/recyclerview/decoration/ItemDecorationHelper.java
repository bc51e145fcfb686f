/*
 * The contract DividerItemDecoration forwards to: getItemOffsets reserves gaps and drawDividers
 * paints them; LinearDecorationHelper and GridDecorationHelper implement it.
 */
package com.valsaro.minebex.marshowlibs.recyclerview.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public interface ItemDecorationHelper{

    void drawDividers(Canvas c, RecyclerView parent, RecyclerView.State state);

    void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state);

}
