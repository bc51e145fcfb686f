package com.valsaro.minebex.aftersale.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.aftersale.hotplugui.AsItemCell;

/**
 * After-sale detail cell "AsTagSubNamePhoneCell": each getter reads one named entry of the cell's fields.
 */
public class AsTagSubNamePhoneCell extends AsItemCell {

    public AsTagSubNamePhoneCell(JsonObject element) {
        super(element);
    }

    public String getName() {
        return getStringValueFromFields("name");
    }

    public String getTextColor() {
        return getStringValueFromFields("text_color");
    }

    public String getPhone() {
        return getStringValueFromFields("phone");
    }

    public String getSubBackColor() {
        return getStringValueFromFields("sub_back_color");
    }

    public String getBackColor() {
        return getStringValueFromFields("back_color");
    }
}
