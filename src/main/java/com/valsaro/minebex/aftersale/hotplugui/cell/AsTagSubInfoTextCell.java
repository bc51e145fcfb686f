package com.valsaro.minebex.aftersale.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.aftersale.hotplugui.AsItemCell;

/**
 * After-sale detail cell "AsTagSubInfoTextCell": each getter reads one named entry of the cell's fields.
 */
public class AsTagSubInfoTextCell extends AsItemCell {

    public AsTagSubInfoTextCell(JsonObject element) {
        super(element);
    }

    public String getTextColor() {
        return getStringValueFromFields("text_color");
    }

    public String getText() {
        return getStringValueFromFields("text");
    }

    public String getSubBackColor() {
        return getStringValueFromFields("sub_back_color");
    }

    public String getBackColor() {
        return getStringValueFromFields("back_color");
    }
}
