package com.valsaro.minebex.order.hotpotui.detail.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * Order cell "OrderYellowWarningCell": each getter reads one named entry of the cell's fields.
 */
public class OrderYellowWarningCell extends ItemCell<Object> {

    public OrderYellowWarningCell(JsonObject jsonObject) {
        super(jsonObject);
    }

    public String getLeftText() {
        return getStringValueFromFields("left_text");
    }

    public String getLeftTextColor() {
        return getStringValueFromFields("left_text_color");
    }

    public String getBgColor() {
        return getStringValueFromFields("bg_color");
    }
}
