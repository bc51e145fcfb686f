package com.valsaro.minebex.aftersale.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.aftersale.hotplugui.AsItemCell;

/**
 * After-sale detail cell "AsRefundInfoTextCell": each getter reads one named entry of the cell's fields.
 */
public class AsRefundInfoTextCell extends AsItemCell {

    public AsRefundInfoTextCell(JsonObject element) {
        super(element);
    }

    public String getBackColor() {
        return getStringValueFromFields("back_color");
    }

    public String getTextColor() {
        return getStringValueFromFields("text_color");
    }

    public String getText() {
        return getStringValueFromFields("text");
    }
}
