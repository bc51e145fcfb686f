package com.valsaro.minebex.aftersale.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.aftersale.hotplugui.AsItemCell;

/**
 * After-sale detail cell "AsTagSubBottomBlankCell": each getter reads one named entry of the cell's fields.
 */
public class AsTagSubBottomBlankCell extends AsItemCell {

    public AsTagSubBottomBlankCell(JsonObject element) {
        super(element);
    }

    public String getBackColor() {
        return getStringValueFromFields("back_color");
    }

    public String getSubBlankColor() {
        return getStringValueFromFields("sub_blank_color");
    }
}
