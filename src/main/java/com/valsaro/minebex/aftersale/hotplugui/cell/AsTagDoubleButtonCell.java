package com.valsaro.minebex.aftersale.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.aftersale.hotplugui.AsItemCell;

/**
 * After-sale detail cell "AsTagDoubleButtonCell": each getter reads one named entry of the cell's fields.
 */
public class AsTagDoubleButtonCell extends AsItemCell {

    public AsTagDoubleButtonCell(JsonObject element) {
        super(element);
    }

    public String getDataByKey(String key) {
        return getStringValueFromFields(key);
    }

    public String getToast() {
        return getStringValueFromFields("toast");
    }

    public String getLeftText() {
        return getStringValueFromFields("left_text");
    }

    public String getRightText() {
        return getStringValueFromFields("right_text");
    }

    public String getBackColor() {
        return getStringValueFromFields("back_color");
    }

    public String getLeftAction() {
        return getStringValueFromFields("left_action");
    }

    public String getRightAction() {
        return getStringValueFromFields("right_action");
    }

    public String getLeftTarget() {
        return getStringValueFromFields("left_target");
    }

    public String getRightTarget() {
        return getStringValueFromFields("right_target");
    }
}
