package com.valsaro.minebex.aftersale.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.aftersale.hotplugui.AsItemCell;

/**
 * After-sale detail cell "AsTagMailCodeButtonCell": each getter reads one named entry of the cell's fields.
 */
public class AsTagMailCodeButtonCell extends AsItemCell {

    public AsTagMailCodeButtonCell(JsonObject element) {
        super(element);
    }

    public String getBackColor() {
        return getStringValueFromFields("back_color");
    }

    public String getTitle() {
        return getStringValueFromFields("title");
    }

    public String getTextColor() {
        return getStringValueFromFields("text_color");
    }

    public String getTarget() {
        return getStringValueFromFields("target");
    }
}
