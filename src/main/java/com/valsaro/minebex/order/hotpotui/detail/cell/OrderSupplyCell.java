package com.valsaro.minebex.order.hotpotui.detail.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * Order detail supply row: icon, text and its colour, the arrow image, and the action of a tap on the text.
 */
public class OrderSupplyCell extends ItemCell<Object> {

    public OrderSupplyCell(JsonObject jsonObject) {
        super(jsonObject);
    }

    public String getIcon() {
        return getStringValueFromFields("icon");
    }

    public String getText() {
        return getStringValueFromFields("text");
    }

    public String getTextColor() {
        return getStringValueFromFields("text_color");
    }

    public String getLeftArraw() {
        return getStringValueFromFields("left_arrow");
    }

    public JsonObject getBtnAction() {
        return getJsonObjectFromFields("btn_action");
    }
}
