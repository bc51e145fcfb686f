package com.valsaro.minebex.order.hotpotui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * Empty state of the to-be-rated order list: description, button text and the button's action.
 */
public class OrderCommentEmptyCell extends ItemCell<Object> {

    public OrderCommentEmptyCell(JsonObject jsonObject) {
        super(jsonObject);
    }

    public String getDesc() {
        return getStringValueFromFields("desc");
    }

    public String getButtonText() {
        return getStringValueFromFields("button_text");
    }

    public JsonObject getBtnAction() {
        return getJsonObjectFromFields("btn_action");
    }
}
