package com.valsaro.minebex.order.hotpotui.detail.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * Order cell "OrderBuyerMessageCell": each getter reads one named entry of the cell's fields.
 */
public class OrderBuyerMessageCell extends ItemCell<Object> {

    public OrderBuyerMessageCell(JsonObject jsonObject) {
        super(jsonObject);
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
}
