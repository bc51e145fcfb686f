package com.valsaro.minebex.aftersale.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.aftersale.hotplugui.AsItemCell;

/**
 * After-sale detail cell "AsTimeLineCell": each getter reads one named entry of the cell's fields.
 */
public class AsTimeLineCell extends AsItemCell {

    public AsTimeLineCell(JsonObject element) {
        super(element);
    }

    public String getTime() {
        return getStringValueFromFields("time");
    }

    public String getTextColor() {
        return getStringValueFromFields("text_color");
    }

    public String getBackColor() {
        return getStringValueFromFields("back_color");
    }
}
