package com.valsaro.minebex.aftersale.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.aftersale.hotplugui.AsItemCell;

/**
 * After-sale detail cell "AsTagRefundDetailCell": each getter reads one named entry of the cell's fields.
 */
public class AsTagRefundDetailCell extends AsItemCell {

    public AsTagRefundDetailCell(JsonObject element) {
        super(element);
    }

    public String getLeftText() {
        return getStringValueFromFields("left_text");
    }

    public String getRightText() {
        return getStringValueFromFields("right_text");
    }

    public String getRightTextColor() {
        return getStringValueFromFields("right_text_color");
    }
}
