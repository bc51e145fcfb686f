package com.valsaro.minebex.aftersale.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.aftersale.hotplugui.AsItemCell;

/**
 * After-sale detail cell "AsTagTopStatusCell": each getter reads one named entry of the cell's fields.
 */
public class AsTagTopStatusCell extends AsItemCell {

    public AsTagTopStatusCell(JsonObject element) {
        super(element);
    }

    public String getTitleText() {
        return getStringValueFromFields("title_text");
    }

    public String getDescText() {
        return getStringValueFromFields("desc_text");
    }
}
