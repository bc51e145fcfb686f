package com.valsaro.minebex.aftersale.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.aftersale.hotplugui.AsItemCell;

/**
 * After-sale detail cell "RefundStatusCell": each getter reads one named entry of the cell's fields.
 */
public class RefundStatusCell extends AsItemCell {

    public RefundStatusCell(JsonObject element) {
        super(element);
    }

    public boolean isFinish() {
        return getBooleanValueFromFields("is_finish");
    }

    public String getTitle() {
        return getStringValueFromFields("title");
    }
}
