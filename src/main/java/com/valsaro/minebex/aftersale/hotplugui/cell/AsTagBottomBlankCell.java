package com.valsaro.minebex.aftersale.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.aftersale.hotplugui.AsItemCell;

/**
 * After-sale detail cell "AsTagBottomBlankCell": each getter reads one named entry of the cell's fields.
 */
public class AsTagBottomBlankCell extends AsItemCell {

    public AsTagBottomBlankCell(JsonObject element) {
        super(element);
    }

    public String getBackColor() {
        return getStringValueFromFields("back_color");
    }
}
