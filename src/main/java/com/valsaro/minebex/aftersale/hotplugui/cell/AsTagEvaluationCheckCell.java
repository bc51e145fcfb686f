package com.valsaro.minebex.aftersale.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.aftersale.hotplugui.AsItemCell;

/**
 * After-sale detail cell "AsTagEvaluationCheckCell": each getter reads one named entry of the cell's fields.
 */
public class AsTagEvaluationCheckCell extends AsItemCell {

    public AsTagEvaluationCheckCell(JsonObject element) {
        super(element);
    }

    public String getLeftText() {
        return getStringValueFromFields("left_text");
    }

    public String getLeftTextColor() {
        return getStringValueFromFields("left_text_color");
    }

    public String getRightText() {
        return getStringValueFromFields("right_text");
    }

    public String getRightTextColor() {
        return getStringValueFromFields("right_text_color");
    }

    public String getLeftImage() {
        return getStringValueFromFields("left_image");
    }

    public String getRightImage() {
        return getStringValueFromFields("right_image");
    }

    public String getBackColor() {
        return getStringValueFromFields("back_color");
    }

    public String getOrderId() {
        return getStringValueFromFields("order_id");
    }
}
