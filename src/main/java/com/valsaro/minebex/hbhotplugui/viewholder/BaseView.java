/*
 * Contract for an object that exposes its View and accepts the ItemCell it should display.
 */
package com.valsaro.minebex.hbhotplugui.viewholder;

import android.view.View;

import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

public interface BaseView {
    View getView();

    void setItemCell(ItemCell cell);
}
