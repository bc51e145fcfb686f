package com.valsaro.minebex.hbcell;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.Map;

/**
 * One kind of list item: makes its view, binds data into it and reads its position, data and
 * extras back through the Delegate (the HBCellViewHolder that holds it).
 */
public interface HBCell {

    View createView(Context context, ViewGroup parent);

    void setDelegate(Delegate delegate);

    void bindData(Object data);

    void onEvent(CellEvent event);

    interface Delegate {
        int getCellPosition();

        Object getData();

        Map<String, Object> getExtras();

        void postEvent(CellEvent event);
    }
}
