package com.valsaro.minebex.order.hotpotui.detail.cell;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * Order detail divider line: height in dp, left and right margins in dp (as text) and colour.
 */
public class OrderLineCell extends ItemCell<Object> {

    public OrderLineCell(JsonObject jsonObject) {
        super(jsonObject);
    }

    /**
     * A missing or non-numeric height reads as 0, which the holder draws as its thinnest line.
     */
    public float getHeight() {
        JsonElement element = getFieldElement("height");
        if (element != null && element.isJsonPrimitive()) {
            try {
                return element.getAsFloat();
            } catch (NumberFormatException e) {
                return 0f;
            }
        }
        return 0f;
    }

    public String getMarginLeft() {
        return getStringValueFromFields("margin_left");
    }

    public String getMarginRight() {
        return getStringValueFromFields("margin_right");
    }

    public String getColor() {
        return getStringValueFromFields("color");
    }
}
