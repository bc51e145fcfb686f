package com.valsaro.minebex.aftersale.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.aftersale.hotplugui.AsItemCell;

/**
 * After-sale detail cell "AsTagMiddleBlankCell": each getter reads one named entry of the cell's fields.
 */
public class AsTagMiddleBlankCell extends AsItemCell {

    public AsTagMiddleBlankCell(JsonObject element) {
        super(element);
    }

    public String getBackColor() {
        return getStringValueFromFields("back_color");
    }
}
