package com.valsaro.minebex.aftersale.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.aftersale.hotplugui.AsItemCell;

/**
 * After-sale detail cell "AsTagSubLineCell": each getter reads one named entry of the cell's fields.
 */
public class AsTagSubLineCell extends AsItemCell {

    public AsTagSubLineCell(JsonObject element) {
        super(element);
    }

    public String getLineColor() {
        return getStringValueFromFields("line_color");
    }

    public String getBackColor() {
        return getStringValueFromFields("back_color");
    }

    public String getSubBackColor() {
        return getStringValueFromFields("sub_back_color");
    }
}
