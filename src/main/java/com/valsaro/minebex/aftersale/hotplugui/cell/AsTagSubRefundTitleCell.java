package com.valsaro.minebex.aftersale.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.aftersale.hotplugui.AsItemCell;

/**
 * After-sale detail cell "AsTagSubRefundTitleCell": each getter reads one named entry of the cell's fields.
 */
public class AsTagSubRefundTitleCell extends AsItemCell {

    public AsTagSubRefundTitleCell(JsonObject element) {
        super(element);
    }

    public String getTextColor() {
        return getStringValueFromFields("text_color");
    }

    public String getText() {
        return getStringValueFromFields("text");
    }

    public String getPrice() {
        return getStringValueFromFields("price");
    }

    public String getTime() {
        return getStringValueFromFields("time");
    }

    public String getBackColor() {
        return getStringValueFromFields("back_color");
    }

    public String getSubBackColor() {
        return getStringValueFromFields("sub_back_color");
    }
}
