package com.valsaro.minebex.order.hotpotui.detail.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * Order detail post row: icon, text and its colour, and the action of a tap on the text.
 */
public class OrderPostCell extends ItemCell<Object> {

    public OrderPostCell(JsonObject jsonObject) {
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

    public JsonObject getBtnAction() {
        return getJsonObjectFromFields("btn_action");
    }
}
