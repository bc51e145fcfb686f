package com.valsaro.minebex.aftersale.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.aftersale.hotplugui.AsItemCell;

/**
 * After-sale detail cell "AsTagCommonTextCell": each getter reads one named entry of the cell's fields.
 */
public class AsTagCommonTextCell extends AsItemCell {

    public AsTagCommonTextCell(JsonObject element) {
        super(element);
    }

    public String getTitle() {
        return getStringValueFromFields("title");
    }

    public String getTextColor() {
        return getStringValueFromFields("text_color");
    }

    public String getBackColor() {
        return getStringValueFromFields("back_color");
    }
}
