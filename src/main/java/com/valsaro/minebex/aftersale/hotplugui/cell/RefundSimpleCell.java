package com.valsaro.minebex.aftersale.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.aftersale.hotplugui.AsItemCell;

/**
 * After-sale detail cell "RefundSimpleCell": each getter reads one named entry of the cell's fields.
 */
public class RefundSimpleCell extends AsItemCell {

    public RefundSimpleCell(JsonObject element) {
        super(element);
    }

    public String getLeftTitle() {
        return getStringValueFromFields("left_title");
    }

    public String getRightTitle() {
        return getStringValueFromFields("right_title");
    }

    public String getRightColor() {
        return getStringValueFromFields("right_color");
    }

    public String getIconAction() {
        return getStringValueFromFields("icon_action");
    }

    public String getIconUrl() {
        return getStringValueFromFields("icon_url");
    }
}
