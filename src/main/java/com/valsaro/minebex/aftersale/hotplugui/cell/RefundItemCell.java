package com.valsaro.minebex.aftersale.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.aftersale.hotplugui.AsItemCell;

/**
 * After-sale detail cell "RefundItemCell": each getter reads one named entry of the cell's fields.
 */
public class RefundItemCell extends AsItemCell {

    public RefundItemCell(JsonObject element) {
        super(element);
    }

}
