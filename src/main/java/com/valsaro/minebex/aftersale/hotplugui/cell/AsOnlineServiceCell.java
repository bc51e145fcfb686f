package com.valsaro.minebex.aftersale.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.aftersale.hotplugui.AsItemCell;

/**
 * After-sale detail cell "AsOnlineServiceCell": each getter reads one named entry of the cell's fields.
 */
public class AsOnlineServiceCell extends AsItemCell {

    public AsOnlineServiceCell(JsonObject element) {
        super(element);
    }

    public String getText1() {
        return getStringValueFromFields("text1");
    }

    public String getSpecialText() {
        return getStringValueFromFields("special_text");
    }

    public String getText2() {
        return getStringValueFromFields("text2");
    }

    public String getUrl() {
        return getStringValueFromFields("url");
    }
}
