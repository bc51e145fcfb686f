package com.valsaro.minebex.aftersale.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.aftersale.hotplugui.AsItemCell;

/**
 * After-sale detail cell "AsTagSpecialTextCell": each getter reads one named entry of the cell's fields.
 */
public class AsTagSpecialTextCell extends AsItemCell {

    public AsTagSpecialTextCell(JsonObject element) {
        super(element);
    }

    public String getBackColor() {
        return getStringValueFromFields("back_color");
    }

    public String getTextColor() {
        return getStringValueFromFields("text_color");
    }

    public String getText1() {
        return getStringValueFromFields("text1");
    }

    public String getSpecialText() {
        return getStringValueFromFields("special_text");
    }

    public String getTarget() {
        return getStringValueFromFields("target");
    }

    public String getText2() {
        return getStringValueFromFields("text2");
    }
}
