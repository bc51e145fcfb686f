package com.valsaro.minebex.aftersale.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.aftersale.hotplugui.AsItemCell;

/**
 * After-sale detail cell "AsTagSubBlankCell": each getter reads one named entry of the cell's fields.
 */
public class AsTagSubBlankCell extends AsItemCell {

    public AsTagSubBlankCell(JsonObject element) {
        super(element);
    }

    public String getTagSubBlankColor() {
        return getStringValueFromFields("tag_sub_blank_color");
    }

    public String getBackColor() {
        return getStringValueFromFields("back_color");
    }
}
