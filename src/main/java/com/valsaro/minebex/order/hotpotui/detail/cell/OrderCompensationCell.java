package com.valsaro.minebex.order.hotpotui.detail.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * Order detail compensation row: left text and a right button whose action is built on tap.
 */
public class OrderCompensationCell extends ItemCell<Object> {

    public OrderCompensationCell(JsonObject jsonObject) {
        super(jsonObject);
    }

    public String getLeftText() {
        return getStringValueFromFields("left_text");
    }

    public String getRightBtnText() {
        return getStringValueFromFields("right_btn_text");
    }

    public JsonObject getRightBtnAction() {
        return getJsonObjectFromFields("right_btn_action");
    }
}
