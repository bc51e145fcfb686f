package com.valsaro.minebex.aftersale.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.aftersale.hotplugui.AsItemCell;

/**
 * After-sale detail cell "AsSeparatorCell": each getter reads one named entry of the cell's fields.
 */
public class AsSeparatorCell extends AsItemCell {

    public AsSeparatorCell(JsonObject element) {
        super(element);
    }

    public float getHeight() {
        String height = getStringValueFromFields("height");
        try {
            return Float.parseFloat(height);
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    public String getLeftMargin() {
        return getStringValueFromFields("left_margin");
    }

    public String getRightMargin() {
        return getStringValueFromFields("right_margin");
    }

    public String getColor() {
        return getStringValueFromFields("color");
    }
}
